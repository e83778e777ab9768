/*
 * Shows gym membership plans in a RecyclerView list, lets the user search them by name, and sends
 * a request that assigns a plan to a set of gyms. onCreateViewHolder copies session values (server
 * base URL, permission list, subscription id, user id) from the "appSession" preferences into
 * adapter fields. Each new row holder then reads the permission list to decide whether to show the
 * edit and delete buttons, so those fields must be filled before the holder is built. Tapping a
 * row's assign icon opens a gym picker dialog, and its submit button posts the chosen gym ids with
 * Volley. Searching swaps the visible list, while the full list stays the source for every search.
 */
package com.talvaza.ggmsmultigym.plan.model;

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
import android.widget.Filter;
import android.widget.Filterable;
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
import com.talvaza.ggmsmultigym.amodule.application.gym.activity.OrganizationLoader;
import com.talvaza.ggmsmultigym.amodule.application.planmaster.activity.AddPlan;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two lists: planItems is what the rows show and is replaced by the filter, while
 * allPlanItems is the unfiltered source that every search runs over. The constructor stores both
 * references as given.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> implements Filterable {
    private List<PlanModel> planItems;
    private List<PlanModel> allPlanItems;
    private Context context;

    /**
     * Session values copied from the "appSession" preferences in onCreateViewHolder. They stay
     * null until the first row is created, and assignGymsToPlan sends them with each request.
     */
    String gymSubsId, permission,userId,baseUrl;
    /**
     * Comma-joined gym ids, rebuilt by each assignGymsToPlan call and read by that request's
     * getParams.
     */
    String selectedGymIds = "";

    /**
     * Replaced by each assignment request and dismissed from both the success and the error
     * callbacks.
     */
    ProgressDialog progressDialog;
    private PlanActionListener actionListener;
    /**
     * Created from the application context on the first assignment and reused for later requests.
     */
    private RequestQueue requestQueue;

    /**
     * Called with a plan's id and name from a row's delete button, and with two empty strings
     * after the server accepts a gym assignment, so an implementation tells the two cases apart by
     * the arguments.
     */
    public interface PlanActionListener {
        void onPlanAction(String planId, String planTitle);
    }

    public PlanAdapter(Context context, List<PlanModel> planItems, List<PlanModel> allPlanItems, PlanActionListener actionListener) {
        this.context = context;
        this.planItems = planItems;
        this.allPlanItems = allPlanItems;
        this.actionListener = actionListener;
    }

    /**
     * Builds and shows the gym picker for one plan. gymType and the plan's gym id are passed to
     * OrganizationLoader, which fills the list while the progress bar is shown, and sele_anime
     * becomes the window animation style.
     */
    private void showGymSelectorDialog(String gymType, PlanModel plan, int sele_anime) {

        View infView = View.inflate(context, R.layout.dialog_selectorg, null);
        // Clears the "assignedGym" store before the picker loads, so the submit button reads only
        // selections stored since this dialog opened.
        SharedPreferences preferences = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(infView);

        TextView tv_submit = (TextView) dialog.findViewById(R.id.tv_submit);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.pbar);
        RecyclerView rv_allorg = dialog.findViewById(R.id.rv_allorg);
        rv_allorg.setNestedScrollingEnabled(false);
        rv_allorg.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        OrganizationLoader organizationLoader = new OrganizationLoader(context);
        organizationLoader.loadOrganizations(progressBar, rv_allorg, gymType, plan.getGymId(), null);

        ImageView closeDialogImg = dialog.findViewById(R.id.closeDialogImg);
        closeDialogImg.setOnClickListener(view -> {
            dialog.dismiss();
        });


        // Submit reads whatever ids are stored under "aGyms" and hands them to assignGymsToPlan,
        // which also dismisses this dialog.
        tv_submit.setOnClickListener(v -> {
            Set<String> gyms = new HashSet<>();

            SharedPreferences shared_ag = context.getSharedPreferences("assignedGym", Context.MODE_PRIVATE);
            // Returns an empty set when nothing was picked, because the store was cleared when the
            // dialog opened.
            gyms = shared_ag.getStringSet("aGyms", new HashSet<String>());
            assignGymsToPlan(plan.getId(), gyms, dialog);
        });
        // The window attributes are edited in place, and setLayout then makes the dialog span the
        // screen width and only as tall as its content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = sele_anime;
        wlp.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cv_bg));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * Posts the plan id and the chosen gym ids to allot_gymid.php under the session base URL. The
     * picker dialog is dismissed as soon as the request is queued, so the user then sees only the
     * progress dialog and afterwards a toast.
     */
    private void assignGymsToPlan(String id, Set<String> gyms, Dialog dialog) {
        List<String> strings = new ArrayList<>(gyms);
        // Each id is followed by a comma in the set's iteration order: the set {3, 7} gives "3,7,"
        // or "7,3,", and an empty set gives "".
        selectedGymIds = "";
        for (int i = 0; i < strings.size(); i++) {
            selectedGymIds += strings.get(i) + ",";
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("please wait...");
        progressDialog.show();
        String url = baseUrl + "/allot_gymid.php".replaceAll(" ", "%20");

        Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                JsonParser parser = new JsonParser(response);
                JSONObject jsonObject = parser.parseJson();
                try {
                    // Success is the string "false" under "error"; any other value shows the
                    // server's "error_msg" instead. A missing key throws JSONException, which is
                    // handled below with a generic toast.
                    if (jsonObject.getString("error").equals("false")) {
                        String toastMessage = jsonObject.getString("msg");
                        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                        if (actionListener != null) {
                            // The listener is notified only on success; error replies and failed
                            // requests only show a toast.
                            actionListener.onPlanAction("", "");
                        }
                    } else {
                        String toastMessage = jsonObject.getString("error_msg");

                        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(context, "Could not assign gyms, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, "Could not assign gyms, please try again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("table_name", "plan");
                // The leading comma wraps the list on both sides: "3,7," is sent as ",3,7,", and
                // an empty selection is sent as ",".
                params.put("gym_id", ","+selectedGymIds);
                params.put("gymid", gymSubsId);
                params.put("log_by", userId);
                return params;
            }
        };
        // Waits up to 50 seconds per attempt; retry() rethrows, so Volley does not retry on
        // failure.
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
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(stringRequest);
        dialog.dismiss();

    }


    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        PlanModel planModel = planItems.get(position);
        holder.planName.setText(planModel.getName());
        holder.planType.setText(planModel.getType());
        holder.planAmount.setText(planModel.getAmount());
        holder.planDuration.setText(planModel.getDuration());
        holder.planDescription.setText(planModel.getDescription());
        holder.assignedGymText.setText(planModel.getAssignedGym());
        holder.planPasses.setText(planModel.getPasses());
        // The passes row is shown only in builds whose package name contains "olympia", and then
        // only for a numeric count above zero: "4" shows it, while "0", "-1" or "abc" hide it.
        if (context.getPackageName().contains("olympia")) {
            // The pattern accepts decimals such as "2.5", so the value is parsed as a double; a
            // null passes value throws on matches.
            if (planModel.getPasses().matches("-?\\d+(\\.\\d+)?") && Double.parseDouble(planModel.getPasses()) > 0) {
                holder.passLayout.setVisibility(View.VISIBLE);
            } else {
                holder.passLayout.setVisibility(View.GONE);
            }
        } else {
            holder.passLayout.setVisibility(View.GONE);
        }

        // Set click listeners for the ImageViews
        holder.editButton.setOnClickListener(v -> {
            // Passes the whole plan to AddPlan as the Serializable "planData" extra.
            Intent addPlanActivity = new Intent(context, AddPlan.class);
            addPlanActivity.putExtra("planData", planModel);
            context.startActivity(addPlanActivity);
        });

        holder.deleteButton.setOnClickListener(v -> {
            if (actionListener != null) {
                // Check if the listener is not null before calling the method
                actionListener.onPlanAction(planModel.getId(), planModel.getName());
            }
        });
        holder.assignButton.setOnClickListener(v -> {
            // Every plan uses the "master" gym type and the DialogAnimation_2 style.
            showGymSelectorDialog("master", planModel, R.style.DialogAnimation_2);
        });
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences prefs = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl", "");
        permission = prefs.getString("userPermission", "");
        gymSubsId = prefs.getString("gymSubsID", "");
        userId = prefs.getString("userId", "");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_planmgt, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return planItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<PlanModel> result;
                String charString = charSequence.toString();

                if (charString.isEmpty()) {
                    result = allPlanItems; // If the input is empty, show the original data set
                } else {
                    List<PlanModel> filteredList = new ArrayList<>();
                    for (PlanModel plan : allPlanItems) {
                        // Every plan in the full list needs a non-null name, because each name is
                        // case-converted for any non-empty query.
                        if (plan.getName().toUpperCase().contains(charString.toUpperCase()) ||
                                plan.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(plan);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing planItems changes what getItemCount and onBindViewHolder read, and
                // notifyDataSetChanged then redraws every row.
                planItems = (ArrayList<PlanModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds one row's views. The constructor also sets the adapter's context to the row's context
     * and hides edit and delete unless the permission list allows them.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView planName, planType, planAmount, planDuration, planDescription,assignedGymText;

        TextView planPasses;
        ImageView editButton, deleteButton;
        ImageView assignButton;
        LinearLayout passLayout;

        public PlanViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            planName = itemView.findViewById(R.id.tv_pName);
            planType = itemView.findViewById(R.id.tv_pType);
            planAmount = itemView.findViewById(R.id.tv_pAmt);
            planDuration = itemView.findViewById(R.id.tv_pDuration);
            planPasses= itemView.findViewById(R.id.tv_pPass);
            planDescription = itemView.findViewById(R.id.tv_pDesc);
            assignedGymText = itemView.findViewById(R.id.u_assGym);
            passLayout = itemView.findViewById(R.id.llPass);

            editButton = itemView.findViewById(R.id.iv_edit);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            assignButton = itemView.findViewById(R.id.iv_assign);

            // Both buttons start hidden and show only when the permission string contains the
            // comma-wrapped name, so ",view_plan,edit_plan," shows only edit. The assign button is
            // never hidden here.
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            if (permission.contains(",edit_plan,")) {
                editButton.setVisibility(View.VISIBLE);
            }
            if (permission.contains(",delete_plan,")) {
                deleteButton.setVisibility(View.VISIBLE);
            }

        }

    }
}
