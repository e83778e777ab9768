/*
 * Lists a gym's membership plans and lets the user switch between two server queries with a radio
 * group, search the list, open the add-plan screen and delete a plan after confirmation. The
 * server base URL, gym id, user id, organisation id and a permission string are read once from the
 * appSession preferences in onCreate and reused to build every request. loadPlans fetches a JSON
 * array over Volley and replaces the adapter on each reply. The adapter calls back into
 * onPlanAction, which either reloads or leads through a confirmation dialog to deletePlan, and
 * deletePlan reloads again on success. All requests share one lazily built queue that is stopped
 * when the activity is destroyed.
 */
package com.talvaza.ggmsmultigym.amodule.application.planmaster.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.plan.model.PlanModel;
import com.talvaza.ggmsmultigym.plan.model.PlanAdapter;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;

public class ManagePlan extends AppCompatActivity implements PlanAdapter.PlanActionListener {
    /**
     * Created on first use by queue() and stopped in onDestroy; stays null until the first request
     * is queued.
     */
    private RequestQueue requestQueue;
    PlanAdapter planAdapter;
    RecyclerView planList;
    ProgressBar progressBar;
    /**
     * Set only when the add_plan permission inflates the menu, so it can stay null; loadPlans
     * checks for that before showing it.
     */
    MenuItem searchItem;
    String baseUrl, permissions, gymId,userId,orgId;
    LinearLayout mainLayout;
    ProgressDialog progressDialog;
    RadioGroup filterGroup;
    /**
     * The current filter, "ass" or "unass"; kept in a field so reloads after a delete or an
     * adapter callback repeat the last chosen query.
     */
    String assType="ass";
    /**
     * Replaced with a new list on each load and on each reply, never cleared in place.
     */
    List<PlanModel> plans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_manage_plan);
        getSupportActionBar().setTitle("Manage Plan");
        mainLayout=findViewById(R.id.mainll);

        // Missing keys read as empty strings, so for example an unset gym id still builds a URL
        // with an empty gymid value.
        SharedPreferences prefs = this.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl", "");
        permissions = prefs.getString("userPermission", "");
        gymId=prefs.getString("gymSubsID","");
        userId=prefs.getString("userId","");
        orgId=prefs.getString("selectedorgId","");

        filterGroup=findViewById(R.id.rg_asstype);
        RadioButton ass=findViewById(R.id.rb_ass);
        RadioButton unAss=findViewById(R.id.rb_unass);

        progressBar = findViewById(R.id.pbar);
        planList = findViewById(R.id.rv_managePlan);
        planList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        planList.setLayoutManager(linearLayoutManager);

        // Each change of selection stores the filter and starts a new load; checked ids other than
        // the two buttons are ignored.
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_ass:
                        assType="ass";
                        loadPlans(assType);
                        break;
                    case R.id.rb_unass:
                        assType="unass";
                        loadPlans(assType);
                        break;
                }
            }
        });

        // The first load uses the field's initial "ass" value, whichever button the layout marks
        // as checked.
        loadPlans(assType);
    }


    private void loadPlans(String assType){
        // The list stays hidden and the spinner shown until the reply or error callback swaps them
        // back.
        planList.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        plans = new ArrayList<>();
        // "ass" lists the plans of the selected organisation, anything else the recently added ones
        String url;
        if (assType.equalsIgnoreCase("ass")){
            url=baseUrl+"/view_plan.php?gymid="+gymId+"&org_id="+orgId;
        }else {
            url=baseUrl+"/view_plan.php?gymid="+gymId+"&recent_added";
        }

        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so they can touch views directly.
        JsonArrayRequest walletreq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        planList.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Each reply fills a list of its own; the later reply wins.
                        plans = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            PlanModel planModel = new PlanModel();
                            // A missing required key throws on its getString and skips the
                            // remaining setters for that row, yet the half-filled model is still
                            // added below, so one bad row does not drop the others.
                            try {
                                // Get current json object
                                JSONObject customer = response.getJSONObject(i);

                                // Get the current plan data
                                planModel.setId(customer.getString("id"));
                                planModel.setName(customer.getString("plan_name"));
                                planModel.setType(customer.getString("type"));
                                planModel.setDuration(customer.getString("duo"));
                                planModel.setValidity(customer.getString("pt_duo"));
                                planModel.setDescription(customer.getString("description"));
                                planModel.setAmount(customer.getString("price"));
                                planModel.setGymId(customer.getString("gym_id"));
                                // Optional keys are read only when present, leaving that model
                                // field unset otherwise; each JSON key goes into the setter it is
                                // paired with here.
                                if (customer.has("pass_allowns"))
                                    planModel.setPasses(customer.getString("pass_allowns"));
                                if (customer.has("gym_names"))
                                    planModel.setAssignedGym(customer.getString("gym_names"));
                                if (customer.has("type_add"))
                                    planModel.setDiscount(customer.getString("type_add"));
                                if (customer.has("classes"))
                                    planModel.setCreatedBy(customer.getString("classes"));
                                if (customer.has("pt_sessions"))
                                    planModel.setGymCode(customer.getString("pt_sessions"));
                                if (customer.has("ice_baths"))
                                    planModel.setCreatedAt(customer.getString("ice_baths"));
                                if (customer.has("add_bnfits"))
                                    planModel.setUpdatedAt(customer.getString("add_bnfits"));


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Add plan to list
                            plans.add(planModel);

                        }
                        // The search action is revealed only when more than six plans arrive, e.g.
                        // seven rows show it while six leave it as the menu defined it; nothing
                        // here hides it again.
                        if (plans.size() > 6) {
                            if (searchItem != null) {
                                searchItem.setVisible(true);
                            }
                        }

                        // The same list is passed for both list arguments, with this activity as
                        // the action listener, so adapter callbacks land in onPlanAction.
                        planAdapter = new PlanAdapter(getBaseContext(), plans,plans,ManagePlan.this);
                        planList.setAdapter(planAdapter);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or parse failure is reported as no plans found, with the list left
                // hidden.
                planList.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                AddMember.showMessage(ManagePlan.this,"No Plans Found","e");
            }
        });
        queue().add(walletreq);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mMenuInflater = getMenuInflater();
        // The match needs a comma on both sides of the name, so a first or last entry matches only
        // if the stored string is itself wrapped in commas; without a match no menu is inflated,
        // searchItem stays null and the add action is absent.
        if (permissions.contains(",add_plan,")) {
            mMenuInflater.inflate(R.menu.menu_add_item, menu);
            searchItem = menu.findItem(R.id.app_bar_search);
            final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchView.clearFocus();
                    // Filtering runs only on submit and only once an adapter exists; returning
                    // false leaves SearchView's default submit handling in place.
                    if (planAdapter != null) {
                        planAdapter.getFilter().filter(query);
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Clearing the search restarts the screen to show the full list again
                    if (newText.isEmpty()) {
                        // Finishing and restarting with the same intent, with transitions set to
                        // 0, reruns onCreate, resets the filter to "ass" and reloads from the
                        // server.
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                    return false;
                }
            });
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_addItem){
            progressDialog = new ProgressDialog(ManagePlan.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // The add screen opens after a fixed one-second delay behind a progress dialog; the
            // Handler is created on the UI thread, so the runnable runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    Intent intent = new Intent(getBaseContext(), AddPlan.class);
                    startActivity(intent);
                }
            }, 1000);
        }else if (id == android.R.id.home){
            // Goes to the parent activity declared for this one in the manifest.
            NavUtils.navigateUpFromSameTask(ManagePlan.this);
        }
        // Every item, including ones not matched above, is reported as handled.
        return true;
    }

    @Override
    public void onPlanAction(String planid, String name) {
        // An empty id together with an empty name is taken as a plain reload request; any other
        // pair asks for delete confirmation. Both arguments are dereferenced, so neither may be
        // null.
        if (planid.equals("") && name.equals("")){
            loadPlans(assType);
        }else {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this, R.style.MyDialogTheme);
            String dialogText = "Do you want to Delete '" + name + "' ?";
            alertDialogBuilder.setTitle("Confirm?");
            alertDialogBuilder.setMessage(dialogText);
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            deletePlan(planid);
                        }
                    });
            alertDialogBuilder.setNegativeButton(android.R.string.no,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    });
            // The dialog cannot be cancelled by back or an outside tap, so the user must choose
            // Yes, which deletes, or No, which does nothing.
            alertDialogBuilder.setCancelable(false).show();
        }
    }

    private void deletePlan(String id) {
        // Each delete creates a fresh dialog in the shared field, which both callbacks dismiss.
        progressDialog = new ProgressDialog(ManagePlan.this);
        progressDialog.setTitle("Deleting...");
        progressDialog.show();

        // appendQueryParameter encodes each value: the plan id, gym id and user id go in as
        // delete, gymid and log_by.
        Uri.Builder intentBuilder =Uri.parse(baseUrl+"/update_plan.php").buildUpon();
        intentBuilder.appendQueryParameter("delete",id);
        intentBuilder.appendQueryParameter("gymid",gymId);
        intentBuilder.appendQueryParameter("log_by",userId);
        String url = intentBuilder.build().toString();
        url=url.replaceAll(" ", "%20");
        // A POST, with the parameters sent in the query string.
        StringRequest req = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        // The reply must be a JSON object whose error field is the string "false"
                        // on success; any other value shows error_msg in a snackbar.
                        JsonParser mainParser= new JsonParser(response);

                        JSONObject object= mainParser.getJsonObject();
                        try {
                            String err=object.getString("error");
                            if (err.equals("false")) {
                                AddMember.showMessage(ManagePlan.this, "Plan deleted Successfully", "s");
                                // A successful delete reloads with the current filter so the
                                // removed plan disappears from the list.
                                loadPlans(assType);
                            }else {
                                String msg=object.getString("error_msg");
                                Snackbar.make(mainLayout, msg, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Reached when error or error_msg is missing; the dialog was already
                            // dismissed above, and nothing is shown to the user.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Snackbar.make(mainLayout, "Plan could not be deleted", Snackbar.LENGTH_LONG).show();
            }
        }) {
        };
        queue().add(req);

    }

    @Override
    public void onBackPressed() {
        // Back returns to the dashboard by starting it and finishing this screen, instead of
        // popping the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private RequestQueue queue() {
        // One queue per activity instance, built with this activity as its context.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers so no further queued requests run once the
        // screen is gone; the null check covers a screen destroyed before any request was queued.
        if (requestQueue != null) requestQueue.stop();
    }
}
