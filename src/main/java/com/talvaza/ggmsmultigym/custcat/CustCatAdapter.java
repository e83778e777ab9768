/*
 * Lists customer categories in a RecyclerView and lets each row be edited, deleted or assigned to
 * gyms. onCreateViewHolder loads session values from the "appSession" preferences into fields that
 * the view holder, the bind step and the upload all share, so those fields must be loaded before a
 * holder is built. The assign icon opens a gym-selection dialog. Its submit button reads the
 * "aGyms" set from the "assignedGym" preferences and hands it to allotGym, which posts it with
 * Volley and reports success through the action listener. Delete goes straight to the listener,
 * while edit starts AddCustCat with the whole item.
 */
package com.talvaza.ggmsmultigym.custcat;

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
import android.widget.LinearLayout;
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
import com.talvaza.ggmsmultigym.amodule.application.customer.activity.AddCustCat;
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

public class CustCatAdapter extends RecyclerView.Adapter<CustCatAdapter.CustCatViewHolder> {

    /**
     * Each view holder replaces this with its item view's context, so dialogs, toasts and activity
     * starts use that context.
     */
    private Context context;
    private List<CustCatItem> items;
    private CustCatActionListener listener;
    /**
     * Filled from "appSession" each time onCreateViewHolder runs, and empty strings when a key is
     * missing.
     */
    private String baseUrl,userPermission,gymId,userId;
    /**
     * A new one is created for each upload, and both the response and error listeners dismiss it.
     */
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Comma-joined gym ids built by allotGym and read later by getParams when Volley sends the
     * request.
     */
    String selectedGymIds="";

    /**
     * One callback for the host: the delete icon passes the row's id and name, and a successful
     * allotment passes two empty strings.
     */
    public interface CustCatActionListener {
        void onCategoryAction(String id, String name);
    }

    public CustCatAdapter(android.content.Context context, List<CustCatItem> items, CustCatActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }



    /**
     * Builds and shows the gym picker for one category, and passes master and the item's gym id to
     * OrganizationLoader to fill the list.
     */
    private void showGymSelector(String master, CustCatItem item, int animation){
        View v1 = View.inflate(context, R.layout.dialog_selectorg, null);

        // Clearing the "assignedGym" file first means a set left there by an earlier dialog is not
        // submitted with this one.
        android.content.SharedPreferences sharedPreferences=context.getSharedPreferences("assignedGym", context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.clear();
        editor.apply();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v1);

        ProgressBar pb_allorg=(ProgressBar) dialog.findViewById(R.id.pbar);
        TextView tv_submit=(TextView)dialog.findViewById(R.id.tv_submit);
        RecyclerView rv_allorg=(RecyclerView) dialog.findViewById(R.id.rv_allorg);
        rv_allorg.setNestedScrollingEnabled(false);
        rv_allorg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));

        OrganizationLoader loader = new OrganizationLoader(context);
        loader.loadOrganizations(pb_allorg, rv_allorg,master,item.getGymId(),null);

        ImageView closeDialogImg=(ImageView) dialog.findViewById(R.id.closeDialogImg);
        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<String> sortedGymIds = new HashSet<>();
                SharedPreferences assignedGymPrefs=context.getSharedPreferences("assignedGym", context.MODE_PRIVATE);
                // getStringSet returns an empty set when nothing was stored, and allotGym copies
                // this set straight into an ArrayList.
                sortedGymIds=  assignedGymPrefs.getStringSet("aGyms",new HashSet<String>());
                allotGym(item.getId(),sortedGymIds,dialog);
                // allot gym
            }
        });

        // Animation and gravity are set on the window attributes before show, and the window spans
        // the full width and wraps its content height.
        dialog.getWindow().getAttributes().windowAnimations = animation;
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Posts the chosen gym ids for category id. The ids are joined in the set's iteration order,
     * each followed by a comma, so {"3","7"} gives "3,7," or "7,3,". getParams then adds one more
     * comma in front and sends ",3,7,". An empty set sends just ",".
     */
    private void allotGym(final String id, Set<String> gymIds, final Dialog dialog) {

        List<String> sortedGymIds = new ArrayList<>(gymIds);
        // Reset so that ids from an earlier call are not appended to.
        selectedGymIds = "";
        for(int i=0;i<sortedGymIds.size();i++){

            selectedGymIds = selectedGymIds+sortedGymIds.get(i)+",";
        }

        // By operator precedence, replaceAll applies only to the path literal, so baseUrl is
        // prepended as stored.
        final String url = baseUrl+"/allot_gymid.php".replaceAll(" ", "%20");
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("please wait...");
        progressDialog.show();
        // Volley request that assigns the selected gyms to the category
        Request<String> volleyRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // The reply is read as JSON. On success "error" is the string "false" and "msg" is
                // shown; otherwise the text in "error_msg" is shown.
                JSONObject parsedObject = new JsonParser(response).parseJson();
                try {

                    if (parsedObject.getString("error").equals("false")) {

                        String message = parsedObject.getString("msg");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            // An empty id and name tell the listener that an allotment finished,
                            // not that a delete was requested.
                            listener.onCategoryAction("", "");
                        }

                    } else {

                        String errorMsg = parsedObject.getString("error_msg");
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            // Method to handle failed http requests..
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Map is used to add values in key pair format to be uploaded to server
                Map<String, String> parameters = new HashMap<>();
                parameters.put("id", id);
                parameters.put("table_name", "cust_cat");
                parameters.put("gym_id", ","+selectedGymIds);//,don't remove comma at first
                parameters.put("gymid", gymId);
                parameters.put("log_by", userId);

                // All good. Return the parameters
                return parameters;
            }
        };
        // Each attempt waits up to 50000 ms. retry rethrows the error, so a failed or timed-out
        // attempt goes straight to the error listener and is not resent.
        volleyRequest.setRetryPolicy(new RetryPolicy() {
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
        // One request queue is created on first use and reused by later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(volleyRequest);
        // The picker closes as soon as the request is queued, before any reply arrives; the
        // progress dialog covers the wait.
        dialog.dismiss();

    }



    /**
     * Reads the session values on every holder creation. They must be set here, before the
     * CustCatViewHolder constructor runs, because that constructor checks userPermission.
     */
    @Override
    public CustCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences preferences=context.getSharedPreferences("appSession", context.MODE_PRIVATE);
        baseUrl=preferences.getString("userBaseUrl","");
        userPermission=preferences.getString("userPermission","");
        gymId=preferences.getString("gymSubsID","");
        userId=preferences.getString("userId","");
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_custcat,parent,false);

        return new CustCatViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustCatViewHolder holder, int position) {
        CustCatItem items1 = items.get(position);

        holder.nameText.setText(items1.getName());
        holder.gymNamesText.setText(items1.getGymNames());

        holder.editIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, AddCustCat.class);
                // CustCatItem is Serializable, so the whole item travels in the intent for
                // AddCustCat to edit.
                intent.putExtra("custdata",items1);
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onCategoryAction(items1.getId(), items1.getName());
                }

            }
        });

        holder.assignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "master" and the slide animation style to the picker.
                showGymSelector("master",items1,R.style.DialogAnimation_2);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Hides edit and delete by default and shows each one only when userPermission contains its
     * code wrapped in commas. For example, ",view,edit_customer_cate," shows edit. The assign icon
     * is always shown.
     */
    public class CustCatViewHolder extends RecyclerView.ViewHolder {

        TextView nameText,gymNamesText;
        ImageView editIcon, deleteIcon,assignIcon;


        public CustCatViewHolder(View itemView) {
            super(itemView);
            // Overwrites the adapter-wide context, which every later click handler uses.
            context=itemView.getContext();
            nameText = itemView.findViewById(R.id.tv_custcatname);
            gymNamesText = itemView.findViewById(R.id.u_assGym);
            editIcon = itemView.findViewById(R.id.iv_edit);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            assignIcon = itemView.findViewById(R.id.iv_assign);

            editIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);

            if (userPermission.contains(",edit_customer_cate,")) {
                editIcon.setVisibility(View.VISIBLE);
            }
            if (userPermission.contains(",delete_customer_cate,")) {
                deleteIcon.setVisibility(View.VISIBLE);
            }


        }
    }
}
