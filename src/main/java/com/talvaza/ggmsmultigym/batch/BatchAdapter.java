/*
 * Shows a list of batches in a RecyclerView and handles the actions on each row. The adapter-level
 * type string selects one of three modes for every row. In "member" mode, tapping a row selects
 * that batch. In "memberlog" mode, a request button appears when seats remain. In any other mode,
 * edit, delete and assign controls are shown, and the assign control opens a gym selector dialog.
 * That dialog reads the chosen gym ids from SharedPreferences and POSTs them with Volley. Session
 * values (base URL, permissions, subscription and user ids) are read in onCreateViewHolder, and
 * the holder constructor and the request both depend on them. Delete, select, request and
 * post-assign refreshes are all passed to the host through BatchClickListener.
 */
package com.talvaza.ggmsmultigym.batch;

import android.app.ActionBar;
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
import com.talvaza.ggmsmultigym.amodule.application.batch.activity.AddBatch;
import com.talvaza.ggmsmultigym.amodule.application.gym.activity.OrganizationLoader;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.BatchViewHolder>  {
    private List<Batch> items;
    private Context context;
    /**
     * baseUrl, permission, gymSubsId and userId stay null until onCreateViewHolder fills them from
     * the "appSession" preferences. gymIds is rebuilt on each assignGym call.
     */
    String baseUrl,gymIds="",type="",permission,gymSubsId,userId;
    ProgressDialog progressDialog;
    private BatchClickListener listener;
    /**
     * This queue is static, so every adapter instance shares it. It is created lazily from the
     * application context.
     */
    private static RequestQueue requestQueue;

    public BatchAdapter(Context context, List<Batch> items, BatchClickListener listener,String type) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.type = type;
    }
    public class BatchViewHolder extends RecyclerView.ViewHolder {
        TextView batchName,assignedGym,availability,batchTime,requestNowText;
        LinearLayout mainLayout,actionLayout,gymNamesLayout;
        ImageView editIcon,deleteIcon,assignIcon;

        public BatchViewHolder(View view) {
            super(view);
            // This replaces the adapter's context with the inflated view's context. Later dialogs,
            // toasts and activity starts use that context.
            context = view.getContext();
            batchName = itemView.findViewById(R.id.tv_batchname);
            assignedGym = itemView.findViewById(R.id.u_assGym);
            availability = itemView.findViewById(R.id.tv_batchavail);
            batchTime = itemView.findViewById(R.id.tv_batchtime);
            requestNowText = itemView.findViewById(R.id.tv_reqnow);
            // Request, action, gym-name and edit/delete controls start hidden. onBindViewHolder
            // then turns them on according to the mode and the row data.
            requestNowText.setVisibility(View.GONE);
            mainLayout = itemView.findViewById(R.id.llmain);
            actionLayout = itemView.findViewById(R.id.llaction);
            gymNamesLayout = itemView.findViewById(R.id.llgymNames);
            actionLayout.setVisibility(View.GONE);
            gymNamesLayout.setVisibility(View.GONE);
            editIcon = itemView.findViewById(R.id.iv_edit);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            assignIcon = itemView.findViewById(R.id.iv_assign);
            editIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            // permission must already be set, which onCreateViewHolder does before building the
            // holder. The match needs commas on both sides, so the stored list must wrap every
            // entry, including the first and last, in commas for it to be found.
            if (permission.contains(",edit_batch,")) {editIcon.setVisibility(View.VISIBLE); }
            if (permission.contains(",delete_batch,")) {deleteIcon.setVisibility(View.VISIBLE);}
        }
    }
    /**
     * The action strings sent are "delete", "select" and "req" with the row's Batch, and "assign"
     * with a null item after a successful assignment.
     */
    public interface BatchClickListener {
        void onItemAction(Batch item, String type);
    }
    /**
     * Clears the "assignedGym" preferences first, so ids picked for an earlier batch are not sent
     * for this one. OrganizationLoader then fills the list, passing msg and the batch's gymId.
     */
    private void showGymSelector(String msg,Batch item,int animaStyle){
        final View dialogView = View.inflate(context, R.layout.dialog_selectorg, null);
        SharedPreferences.Editor editor = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply(); //clear first selection
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(dialogView);
        ProgressBar pbar = dialog.findViewById(R.id.pbar);
        TextView createBtn = dialog.findViewById(R.id.tv_submit);
        RecyclerView rv_allorg = dialog.findViewById(R.id.rv_allorg);
        rv_allorg.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_allorg.setLayoutManager(mLayoutManager);
        new OrganizationLoader(context).loadOrganizations(pbar,rv_allorg,msg,item.getGymId(),null);

        ImageView closeButton = dialog.findViewById(R.id.closeDialogImg);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {dialog.dismiss();}
        });
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<String> ids = new HashSet<>();
                SharedPreferences sharedPreferences = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE);
                // If nothing was picked, the default empty set flows through. assignGym then sends
                // gym_id as just ",".
                ids = sharedPreferences.getStringSet("aGyms", new HashSet<String>());

                assignGym(item.getId(),ids,dialog);
            }
        });

        // Animation, gravity, background and width are set on the window before show() so they
        // apply to the first display.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = animaStyle;
        wmlp.gravity = Gravity.CENTER;

        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }
    /**
     * Joins the selected ids with a trailing comma; for example, {"3","7"} becomes "3,7,". The
     * order follows the HashSet's iteration order. It then shows a progress dialog, POSTs the ids,
     * and dismisses the selector dialog as soon as the request is queued, without waiting for the
     * reply.
     */
    private void assignGym(String id,Set<String> ids,Dialog dialog){
        List<String> arrGymIds = new ArrayList<>(ids); //convert set to list
        gymIds = "";
        for (int l=0;l<arrGymIds.size();l++) {
            gymIds+=arrGymIds.get(l)+",";
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("please wait...");
        progressDialog.show();
        // replaceAll applies only to the path literal, because the method call binds before the
        // concatenation, so baseUrl is used exactly as stored.
        String url = baseUrl+"/allot_gymid.php".replaceAll(" ", "%20");
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        JsonParser jParser = new JsonParser(response);
                        JSONObject json = jParser.parseJson();
                        String msg;
                        try {
                            // to get status from server
                            if (json.getString("error").equals("false")) {
                                msg = json.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                if (listener != null) {listener.onItemAction(null,"assign"); }
                            }else{
                                msg = json.getString("error_msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing key ends up here, and the progress dialog is dismissed
                            // again. No message is shown to the user.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error, only the progress dialog is closed, and
                        // the user sees no message.
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // gym_id gets a leading comma, so "3,7," is sent as ",3,7,", with every id wrapped
                // in commas. gymid and log_by come from the session values read in
                // onCreateViewHolder.
                Map<String, String> param = new HashMap<>();
                param.put("id", id);
                param.put("table_name", "batch");
                param.put("gym_id", ","+gymIds);
                param.put("gymid", gymSubsId);
                param.put("log_by", userId);
                return param;
            }
        };
        // Each attempt waits up to 50000 ms. retry() rethrows the error, so Volley fails the
        // request on the first timeout and never re-sends it, whatever getCurrentRetryCount
        // reports.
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
            public void retry(VolleyError arg0) throws VolleyError {
                throw arg0;
            }
        });
        // Building the queue on the application context keeps the static field from holding an
        // Activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(stringRequest);
        dialog.dismiss();
    }
    @Override
    public void onBindViewHolder(BatchViewHolder holder, int position) {
        final Batch item = items.get(position);
        // Times arrive in 24-hour "HH:mm" form and are shown in 12-hour form. For example, "18:30"
        // becomes "06:30 PM" in an English locale.
        SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm");
        // Because type is fixed for the adapter, every row takes the same branch. gymNamesLayout
        // is only made visible in the third (management) mode.
        if (type.equalsIgnoreCase("member")) {
            holder.actionLayout.setVisibility(View.GONE);
            holder.requestNowText.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("memberlog")) {
            holder.requestNowText.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.GONE);
        }  else  {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.requestNowText.setVisibility(View.GONE);
            holder.gymNamesLayout.setVisibility(View.VISIBLE);
        }
        if (type.equalsIgnoreCase("memberlog")) {
            // The request button is shown only for a numeric availability of 1 or more. "0", "0.5"
            // and "-2" hide it, "3" shows it, and a non-numeric value such as "NA" hides it.
            if (item.getAvailability().matches("-?\\d+(\\.\\d+)?")) {  // match a number with optional '-' and decimal.
                if (Double.parseDouble(item.getAvailability()) < 1) {
                    holder.requestNowText.setVisibility(View.GONE);
                }else{
                    holder.requestNowText.setVisibility(View.VISIBLE);
                }
            }else{
                holder.requestNowText.setVisibility(View.GONE);
            }

        }

        // A numeric capacity is appended in parentheses; for example, capacity "20" gives "Name
        // (20)". Any other value shows the name alone.
        if (item.getCapacity().matches("-?\\d+(\\.\\d+)?")) {  // match a number with optional '-' and decimal.
            holder.batchName.setText(item.getBatchName()+" ("+item.getCapacity()+")");
        }else {
            holder.batchName.setText(item.getBatchName());
        }
        if (item.getAvailability().matches("-?\\d+(\\.\\d+)?")) {  // match a number with optional '-' and decimal.
            holder.availability.setText(item.getAvailability());
        }else {
            holder.availability.setText("NA");
        }
        holder.assignedGym.setText(item.getAssignedGym());
        // An empty string, "null" or "00:00" on either end is treated as no time set, and the row
        // shows "NA".
        if(item.getStartTime().equalsIgnoreCase("00:00")||item.getEndTime().equalsIgnoreCase("00:00")||item.getStartTime().equalsIgnoreCase("")
        ||item.getEndTime().equalsIgnoreCase("")||item.getStartTime().equalsIgnoreCase("null")||item.getEndTime().equalsIgnoreCase("null")){
            holder.batchTime.setText("NA");
        }else{
            try {
                Date st = inFormat.parse(item.getStartTime());
                Date et = inFormat.parse(item.getEndTime());
                holder.batchTime.setText(outFormat.format(st) + " to " + outFormat.format(et));
            }catch (ParseException e){
                // If either time fails to parse as "HH:mm", the raw strings are shown unchanged.
                holder.batchTime.setText(item.getStartTime() + " to " + item.getEndTime());

            }
        }

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(context, AddBatch.class);
                // The whole Batch is passed as a Serializable extra. FLAG_ACTIVITY_NEW_TASK lets
                // startActivity work when the context is not an Activity.
                in.putExtra("batchdata",item);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            }
        });
        holder.assignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "master" is passed through to OrganizationLoader as its message argument.
                showGymSelector("master",item, R.style.DialogAnimation_2);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete makes no request here; the host decides what to do with the item.
                if (listener != null) {
                    listener.onItemAction(item,"delete");
                }
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps do nothing except in "member" mode.
                if (type.equalsIgnoreCase("member")) {
                    if (listener != null) {
                        listener.onItemAction(item, "select");
                    }
                }
            }
        });
        holder.requestNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {listener.onItemAction(item,"req"); }
            }
        });
    }

    /**
     * Runs before each BatchViewHolder is built, and the holder constructor reads permission.
     * Missing preference keys become "", which hides both edit and delete icons and leaves baseUrl
     * empty.
     */
    @Override
    public BatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences  sharedPreferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl","");
        permission = sharedPreferences.getString("userPermission", "");
        gymSubsId = sharedPreferences.getString("gymSubsID", "");
        userId = sharedPreferences.getString("userId","");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_batch, parent, false);
        return new BatchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // items must not be null; the count is read directly from the list.
        return items.size();
    }
}
