/*
 * Shows exercise categories in a RecyclerView, each row with the category name and its gym names
 * plus edit, delete and assign buttons. onCreateViewHolder loads session values (base URL,
 * permissions, subscription id, user id) from the "appSession" preferences into fields, and the
 * holder constructor then uses the permission string to show or hide the edit and delete buttons.
 * Edit opens AddExerciseCat with the model. Delete sends the category's id and name to the
 * listener. Assign opens a gym picker dialog, reads the picks from the "assignedGym" preferences
 * and POSTs them to allot_gymid.php, then calls the listener with empty strings when the server
 * reports success.
 */
package com.talvaza.ggmsmultigym.exercisecat.adapter;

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
import com.talvaza.ggmsmultigym.amodule.application.exercisecat.activity.AddExerciseCat;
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

public class ExerciseCatAdapter extends RecyclerView.Adapter<ExerciseCatAdapter.ExerciseCatViewHolder> {

    /**
     * Held by reference, not copied, so changes the owner makes to this list show after a notify
     * call.
     */
    private List<CategoryModel> items;
    /**
     * Overwritten with each view holder's itemView context in the holder constructor, so dialogs
     * and intents use the context of the most recently created row.
     */
    private Context context;
    /**
     * Static and created lazily from the application context in assignGyms, so every instance of
     * this adapter shares one queue.
     */
    private static RequestQueue requestQueue;

    /**
     * Set in onCreateViewHolder from "appSession" preferences, defaulting to empty strings, so
     * they are only valid once at least one holder has been created.
     */
    String baseUrl,userPermission,gymSubsId,userId;
    /**
     * Written by assignGyms and read by getParams when Volley builds the request body.
     */
    String gymIds="";
    ProgressDialog progressDialog;
    private OnCatActionListener listener;

    /**
     * onEdit receives a category's id and name from the delete button, and two empty strings after
     * a successful gym assignment, which the owner can use as a signal to reload.
     */
    public interface OnCatActionListener {
        void onEdit(String id, String name);
    }

    public ExerciseCatAdapter(Context context, List<CategoryModel> items,  OnCatActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * status and the model's current gym ids go to OrganizationLoader, which fills the dialog's
     * list; style is used as the window animation resource.
     */
    private void showAssignDialog(String status, final CategoryModel model, int style) {
        final Dialog dialog;
        dialog = new Dialog(context);
        View view = View.inflate(context, R.layout.dialog_selectorg, null);
        SharedPreferences sharedPreferences = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clearing the "assignedGym" preferences first removes anything stored by an earlier
        // dialog before the submit button reads "aGyms".
        editor.clear();
        editor.apply();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView submitBtn = dialog.findViewById(R.id.tv_submit);
        ProgressBar pbar = dialog.findViewById(R.id.pbar);
        RecyclerView allOrgRv = dialog.findViewById(R.id.rv_allorg);
        // Nested scrolling is disabled so the list inside the dialog does not take part in an
        // outer scroll.
        allOrgRv.setNestedScrollingEnabled(false);
        allOrgRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        OrganizationLoader organizationLoader = new OrganizationLoader(context);
        organizationLoader.loadOrganizations(pbar, allOrgRv,status, model.getGymIds(),null);
        ImageView closeBtn = dialog.findViewById(R.id.closeDialogImg);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Set<String> selectedGyms = new HashSet<>();
                // getStringSet returns the empty set above when nothing was stored under "aGyms",
                // since assignGyms does not accept a null set.
                selectedGyms=context.getSharedPreferences("assignedGym",Context.MODE_PRIVATE).getStringSet("aGyms",selectedGyms);
                assignGyms(model.getId(),selectedGyms,dialog);
            }
        });

        // The window attributes object is changed in place, before show(), so the animation and
        // centred gravity apply when the dialog appears.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = style;
        wmlp.gravity= Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        // Full screen width and content height; this must come after setContentView, which is
        // called above.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Joins the selected ids with a trailing comma each, e.g. {"3","7"} becomes "3,7," (HashSet
     * order is not defined), and getParams adds a leading comma, sending ",3,7,". An empty set
     * sends just ",".
     */
    private void assignGyms(final String id, Set<String> selectedGymList, final Dialog selectGymDialog) {
        List<String> gymIdArray = new ArrayList<>(selectedGymList);
        // gymIds is an adapter field, so it is reset here and only holds this assignment's ids.
        gymIds = "";
        for (int i = 0; i < gymIdArray.size(); i++) {
             gymIds = gymIds+ (gymIdArray.get(i) + ",");
        }
        progressDialog=new ProgressDialog(context);
        progressDialog.setTitle("please wait...");
        progressDialog.show();
        // replaceAll binds to the path literal only, so baseUrl is used exactly as stored and only
        // the fixed path is processed.
        String URL = baseUrl + "/allot_gymid.php".replaceAll(" ", "%20");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>()
        {
            @Override
            public void onResponse (String response){
                progressDialog.dismiss();
                JSONObject jobj = new JsonParser(response).parseJson();
                try {
                    // Success is the "error" field holding the string "false"; any other value
                    // shows the server's "error_msg" text instead.
                    if (jobj.getString("error").equals("false")) {
                        String msg = jobj.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.onEdit("", "");
                        }
                    } else {
                        String msg = jobj.getString("error_msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }},
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("table_name", "workout_cat");
                params.put("gym_id", ","+gymIds);
                params.put("gymid", gymSubsId);
                params.put("log_by", userId);
                return params;
            }
        };
        // Both values returned are 50000. The a callback throws the error, so no retry is made.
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
        // The request is handed to the adapter's shared queue, so the network call
        // happens after this method returns.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.add(stringRequest);
        // The picker closes as soon as the request is queued, and the progress dialog shown above
        // stays up until a response or error arrives.
        selectGymDialog.dismiss();
    }

    @Override
    public void onBindViewHolder(ExerciseCatViewHolder holder, int position) {
        // final so the click listeners below keep the model of this bind, not whatever the row
        // shows later.
        final CategoryModel model = items.get(position);
        holder.nameView.setText(model.getName());
        holder.gymView.setText(model.getGymNames());

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(context, AddExerciseCat.class);
                // CategoryModel is Serializable, which lets the whole model travel as an extra.
                intent.putExtra("execatdata",model);
                // This flag lets the activity start even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if(listener !=null){
                // The delete button reports through onEdit, passing id and name; what happens next
                // is up to the listener.
                listener.onEdit(model.getId(),model.getName());
            }
            }
        });

        holder.assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens the picker with status "master" and this animation style; the
                // assign button is never hidden by permissions.
                showAssignDialog("master",model, R.style.DialogAnimation_2);
            }
        });
    }

    @Override
    public ExerciseCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Session values are read before the holder is built because the holder constructor reads
        // userPermission.
        SharedPreferences sharedPreferences=context.getSharedPreferences("appSession",Context.MODE_PRIVATE);
        baseUrl=sharedPreferences.getString("userBaseUrl","");
        userPermission=sharedPreferences.getString("userPermission","");
        gymSubsId=sharedPreferences.getString("gymSubsID","");
        userId= sharedPreferences.getString("userId","");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_exercat, parent, false);
        return new ExerciseCatViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Its constructor also replaces the adapter's context field with this row's context.
     */
    public class ExerciseCatViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, gymView;
        ImageView editButton, deleteButton, assignButton;

        public ExerciseCatViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            nameView = itemView.findViewById(R.id.tv_custcatname);
            gymView = itemView.findViewById(R.id.u_assGym);
            editButton = itemView.findViewById(R.id.iv_edit);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            assignButton = itemView.findViewById(R.id.iv_assign);

            // Both buttons start hidden and each is shown only when the permission string holds
            // its key wrapped in commas, e.g. ",view,edit_workout_cate," shows edit; an empty
            // permission string leaves both hidden.
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            if (userPermission.contains(",edit_workout_cate,")){
                editButton.setVisibility(View.VISIBLE);
            }if (userPermission.contains(",delete_workout_cate,")){
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
