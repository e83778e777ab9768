/*
 * Binds a list of enquiry types to rows that show the type's name and gym, each with edit, delete
 * and assign icons. Edit opens AddEnquiryType with the item as an extra, and delete is handed to
 * the caller's listener. Assign opens a gym-picker dialog whose submit posts the chosen gym ids to
 * the server's allot_gymid.php endpoint. Session values (base URL, permissions, subscription id,
 * user id) are read from the "appSession" preferences in onCreateViewHolder and kept in adapter
 * fields, which the view holder and the network call both read. Edit and delete icons appear only
 * when the permission string lists the matching right.
 */
package com.talvaza.ggmsmultigym.enquirytype.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.enquirytype.activity.AddEnquiryType;
import com.talvaza.ggmsmultigym.amodule.application.gym.activity.OrganizationLoader;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryTypeAdapter extends RecyclerView.Adapter<EnquiryTypeAdapter.EnquiryTypeViewHolder> {
    private List<EnquiryType> enquiryTypes;
    private Context context;
    private OnEnquiryTypeActionListener listener;
    /**
     * Filled from "appSession" each time onCreateViewHolder runs; missing keys become empty
     * strings, so an empty userPermission hides both the edit and delete icons.
     */
    private String userPermission, gymSubsId, userId, userBaseUrl;
    /**
     * Replaced on every allotGyms call; the Volley callbacks dismiss whichever instance the field
     * holds when the response arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Comma-joined ids of the gyms being assigned, written by allotGyms and read back by getParams
     * when Volley builds the POST body.
     */
    String gymIds = "";
    /**
     * Static, so every adapter instance shares one queue; allotGyms creates it lazily on first
     * use.
     */
    private static RequestQueue requestQueue;

    /**
     * Called with an item's id and name when its delete icon is tapped, and with two empty strings
     * after a successful gym assignment.
     */
    public interface OnEnquiryTypeActionListener {
        void onEnquiryTypeAction(String enquiryId, String type);
    }

    public EnquiryTypeAdapter(Context context, List<EnquiryType> enquiryTypes, OnEnquiryTypeActionListener listener) {
        this.context = context;
        this.enquiryTypes = enquiryTypes;
        this.listener = listener;
    }

    @Override
    public EnquiryTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These reads must happen before the holder is constructed below, because the
        // EnquiryTypeViewHolder constructor checks userPermission to decide which icons to show.
        SharedPreferences sharedPref = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userBaseUrl = sharedPref.getString("userBaseUrl", "");
        userPermission = sharedPref.getString("userPermission", "");
        gymSubsId = sharedPref.getString("gymSubsID", "");
        userId = sharedPref.getString("userId", "");

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manage_enqtype, parent, false);
        return new EnquiryTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EnquiryTypeViewHolder holder, int position) {
        EnquiryType enquiryType = enquiryTypes.get(position);
        holder.nameText.setText(enquiryType.getName());
        holder.gymText.setText(enquiryType.getGymName());

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity; the whole EnquiryType travels as a Serializable extra under
                // "enqtypedata".
                Intent intent = new Intent(context, AddEnquiryType.class);
                intent.putExtra("enqtypedata", enquiryType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter performs no delete itself; it passes the id and name to the
                // listener, and with a null listener the tap does nothing.
                if (listener != null) {
                    listener.onEnquiryTypeAction(enquiryType.getId(), enquiryType.getName());
                }

            }
        });
        holder.assignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike edit and delete, the assign icon is shown to every user; the dialog is
                // opened with the flag "master" and this item's gym id.
                showGymSelectorDialog("master", enquiryType, R.style.DialogAnimation_2);

            }
        });


    }

    @Override
    public int getItemCount() {
        return enquiryTypes.size();
    }

    public class EnquiryTypeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, gymText;
        ImageView editIcon, deleteIcon, assignIcon;

        public EnquiryTypeViewHolder(View itemView) {
            super(itemView);
            // Overwrites the adapter's context with the row's context, which the click handlers
            // and dialogs then use.
            context = itemView.getContext();
            nameText = itemView.findViewById(R.id.tv_enqTypeName);
            gymText = itemView.findViewById(R.id.u_assGym);
            editIcon = itemView.findViewById(R.id.iv_edit);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            assignIcon = itemView.findViewById(R.id.iv_assign);

            // Icons start hidden and are shown right by right. Wrapping each key in commas makes
            // it match only as a whole entry, so ",add,edit_inquiry_type," matches but
            // "edit_inquiry_type_x" would not. The stored string must therefore begin and end with
            // a comma.
            editIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            if (userPermission.contains(",edit_inquiry_type,")) {
                editIcon.setVisibility(View.VISIBLE);
            }
            if (userPermission.contains(",delete_inquiry_type,")) {
                deleteIcon.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Shows a centered gym-picker dialog for one enquiry type; daSlideId becomes the window's
     * animation style.
     */
    private void showGymSelectorDialog(String flag, EnquiryType activeMember, int daSlideId) {
        View view = View.inflate(context, R.layout.dialog_selectorg, null);
        // clear the gyms selected previously
        SharedPreferences assignedGymPreferences = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE);
        SharedPreferences.Editor asEditor = assignedGymPreferences.edit();
        // clear() wipes every key in the "assignedGym" file, so a selection left under "aGyms" by
        // an earlier dialog is not resubmitted. apply() writes to disk asynchronously, but the
        // in-memory preferences reflect the clear at once.
        asEditor.clear();
        asEditor.apply();

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        ProgressBar progressBar = dialog.findViewById(R.id.pbar);
        TextView submittextView = dialog.findViewById(R.id.tv_submit);
        RecyclerView allOrganizationRecyclerView = dialog.findViewById(R.id.rv_allorg);
        allOrganizationRecyclerView.setNestedScrollingEnabled(false);
        allOrganizationRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        OrganizationLoader organizationLoader = new OrganizationLoader(context);
        // Loading is delegated to OrganizationLoader; this method reads the outcome only later,
        // from "aGyms", when submit is tapped.
        organizationLoader.loadOrganizations(progressBar, allOrganizationRecyclerView, flag, activeMember.getGymId(), null);

        // Setup close button
        ImageView closeButton = dialog.findViewById(R.id.closeDialogImg);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submittextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Set<String> set = new HashSet<>();
                SharedPreferences assignedGymPreferences = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE);
                // Falls back to the empty set when nothing was picked, so allotGyms always gets a
                // set to build its list from.
                Set<String> gymSet = assignedGymPreferences.getStringSet("aGyms", set);
                // The dialog is passed along so allotGyms can dismiss it once the request is
                // queued.
                allotGyms(activeMember.getId(), gymSet, dialog);
            }
        });

        // Set up window layout parameters
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = daSlideId;
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }


    /**
     * Sends the selected gym ids for one enquiry type to allot_gymid.php. Each id gets a trailing
     * comma here, and getParams adds a leading one, so ids 3 and 7 go out as ",3,7," or ",7,3," in
     * the set's iteration order. An empty selection sends just ",".
     */
    private void allotGyms(String id, Set<String> gymIdSet, Dialog dialog) {
        List<String> gymIds = new ArrayList<>(gymIdSet);
        // Reset first, or the field would still hold the ids from the previous call.
        this.gymIds = "";
        for (int i = 0; i < gymIds.size(); i++) {
            this.gymIds += gymIds.get(i) + ",";
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("please wait...");
        progressDialog.show();
        String url = userBaseUrl + "/allot_gymid.php".replaceAll(" ", "%20");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this callback on the main thread, so the toast and the
                        // listener call can touch the UI directly.
                        progressDialog.dismiss();
                        JsonParser jsonParser = new JsonParser(response);
                        JSONObject jobj = jsonParser.parseJson();
                        try {
                            // Success is the string "false" under "error"; any other value shows
                            // the server's "error_msg" instead.
                            if (jobj.getString("error").equals("false")) {
                                String resMsg = jobj.getString("msg");
                                Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                                if (listener != null) {
                                    // Reports success with an empty id and name, whereas a delete
                                    // tap passes the item's own id and name.
                                    listener.onEnquiryTypeAction("", "");
                                }
                            } else {
                                String resMsg = jobj.getString("error_msg");
                                Toast.makeText(context, resMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Reached when a key read above is missing from the parsed response.
                            progressDialog.dismiss();
                            e.printStackTrace();
                            Toast.makeText(context, "Could not assign gyms, please try again", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Could not assign gyms, please try again", Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // POST body: the item id, the fixed table name "inq_type", the comma-wrapped gym
                // list, the session's subscription id and the acting user's id.
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("table_name", "inq_type");
                // The qualified name is required, because plain gymIds here would resolve to
                // allotGyms's local List rather than the joined string.
                params.put("gym_id", "," + EnquiryTypeAdapter.this.gymIds);
                params.put("gymid", gymSubsId);
                params.put("log_by", userId);
                return params;
            }
        };
        // Fixed 50000 ms timeout. retry() rethrows, and the count it reports does not come from
        // real attempts.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // Built from the application context, so the shared static queue holds no reference to an
        // Activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(stringRequest);
        // The picker closes as soon as the request is queued; the progress dialog and the toasts
        // report the outcome.
        dialog.dismiss();

    }
}
