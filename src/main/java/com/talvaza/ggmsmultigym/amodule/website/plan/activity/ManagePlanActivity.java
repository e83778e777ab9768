/*
 * Lists the website's plans and applies delete, hide and show actions to them. loadPlans fetches a
 * JSON array from manage_plan.php and turns each element into a Plan, marked "Showing" when "show"
 * is "1" and "Hidden" otherwise. It then hands planList to a new PlanAdapter that has this
 * activity as its PlanActionListener. The adapter reports a plan id and an action word to
 * onAction, which posts to the same manage_plan.php with matching query parameters and, on
 * success, clears and reloads the list. Back and up lead to WDashboard, and the add-plan text
 * opens AddPlanActivity in add mode. One lazily created Volley queue carries every request and is
 * stopped and dropped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.website.plan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.website.activity.WDashboard;
import com.talvaza.ggmsmultigym.manageplan.adapter.Plan;
import com.talvaza.ggmsmultigym.manageplan.adapter.PlanAdapter;
import com.talvaza.ggmsmultigym.helper.JsonParser;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PlanActionListener is how the adapter's rows reach onAction.
 */
public class ManagePlanActivity extends androidx.appcompat.app.AppCompatActivity implements PlanAdapter.PlanActionListener {
    String baseUrl;
    PlanAdapter planAdapter;
    RecyclerView planRecyclerView;
    /**
     * Created once in onCreate and shared with every adapter built in loadPlans. loadPlans only
     * appends, so any reload must clear the list first, as onAction does.
     */
    List<Plan> planList;
    TextView addPlanText;
    LinearLayout mainLayout, listLayout;
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Shown in place of listLayout only when a load fails; a successful but empty result keeps the
     * list layout visible.
     */
    RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.wa_manage_plan);
        getSupportActionBar().setTitle("Manage Plan");
        SharedPreferences prefs1 = getSharedPreferences(
                "appSession", MODE_PRIVATE);
        String userBaseUrl = prefs1.getString("userBaseUrl", "");

        // If the key was never stored this is "", and request URLs then begin with "/api/...".
        baseUrl = prefs1.getString("webBaseUrl", "");

        mainLayout = findViewById(R.id.mainll);
        listLayout = findViewById(R.id.llrv);
        emptyLayout = findViewById(R.id.rl_nothing);

        addPlanText = findViewById(R.id.tv_addplan);
        addPlanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "plandata" extra is passed, so AddPlanActivity opens in add mode. This screen
                // is not finished here.
                Intent intent = new Intent(ManagePlanActivity.this, AddPlanActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        planRecyclerView = findViewById(R.id.rv_manageplan);
        planRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        planRecyclerView.setLayoutManager(layoutManager);
        planList =  new ArrayList<>();
        // Within this class the list is fetched only here and after a successful or unreadable
        // action reply in onAction.
        loadPlans();
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ManagePlanActivity.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Setting the field to null makes getRequestQueue build a new queue on any later
            // request instead of adding to the stopped one.
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(ManagePlanActivity.this, WDashboard.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ManagePlanActivity.this, WDashboard.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    private void loadPlans() {
        // Each load starts from the list view, so an earlier failure's empty view is hidden while
        // the new request runs.
        emptyLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        //sending
        progressDialog = new ProgressDialog(ManagePlanActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // This constructor sends a GET and expects a top-level JSON array. A reply that is not an
        // array reaches the error listener, which shows the empty view.
        JsonArrayRequest arrayRequest = new JsonArrayRequest(
                baseUrl+"/api/manage_plan.php",
                new Response.Listener<JSONArray>(){
                    @Override
                    public void onResponse(JSONArray response) {
                        //looping through all the elements in json array
                        for (int i = 0; i < response.length(); i++) {
                            //creating a plan for the current index
                            Plan plan =  new Plan();
                            try { //getting json object from the json array
                                // A missing key in one element jumps to the catch block. The
                                // partly filled Plan is still added after the try, so an element
                                // without "content" still shows with its id, name, amount and
                                // duration.
                                JSONObject obj = response.getJSONObject(i);
                                plan.setId(obj.getString("id"));
                                plan.setName(obj.getString("pname"));
                                plan.setAmount(obj.getString("amount"));
                                plan.setDuration(obj.getString("duration"));
                                plan.setContent(obj.getString("content"));
                                // Only "1" gives "Showing"; "0" or any other value gives "Hidden".
                                // A numeric 1 also matches, because getString converts it to "1".
                                if(obj.getString("show").equals("1")) {
                                    plan.setStatus("Showing");
                                } else {
                                    plan.setStatus("Hidden");
                                }
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                            planList.add(plan);
                        }
                        // an empty list never enters the loop above
                        progressDialog.dismiss();
                        //setting adapter to recyclerview
                        planAdapter = new PlanAdapter(ManagePlanActivity.this, planList, ManagePlanActivity.this);
                        planRecyclerView.setAdapter(planAdapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        emptyLayout.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                    }
                }
        );
        getRequestQueue().add(arrayRequest);
    }

    /**
     * Sends the change for one plan and reloads the list after a successful or unreadable reply.
     * Only a successful delete also gets a confirmation bar.
     */
    @Override
    public void onAction(final String id, final String action) {
        progressDialog = new ProgressDialog(ManagePlanActivity.this);
        progressDialog.setMessage("please wait...");
        progressDialog.show();

        // Maps the action word to query parameters: "delete" gives type=trash&trash=1, "hide"
        // gives type=show&show=0 and "show" gives type=show&show=1. Any other word sends only the
        // id.
        Uri.Builder builder=Uri.parse(baseUrl+"/api/manage_plan.php").buildUpon();
        builder.appendQueryParameter("id", id);
        if(action.equals("delete")) {
            builder.appendQueryParameter("type", "trash");
            builder.appendQueryParameter("trash", "1");
        }
        if(action.equals("hide")){
            builder.appendQueryParameter("type", "show");
            builder.appendQueryParameter("show", "0");
        }
        if(action.equals("show")){
            builder.appendQueryParameter("type", "show");
            builder.appendQueryParameter("show", "1");
        }
        String url=builder.build().toString();

        StringRequest stringRequest =
                new StringRequest(com.android.volley.Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                //custom json parser
                                JsonParser parser = new JsonParser(response);
                                JSONObject obj = parser.parseJson();

                                try {
                                    // The list is emptied and the adapter told before loadPlans
                                    // refetches. Without the clear, the reload would append a
                                    // second copy of every plan.
                                    if(obj.getString("error").equals("false")) {
                                        progressDialog.dismiss();
                                        planList.clear();
                                        // planAdapter was set by an earlier successful load, since
                                        // the action came from one of its rows.
                                        planAdapter.notifyDataSetChanged();
                                        loadPlans();
                                        if(action.equals("delete")) {
                                            Snackbar snackbar = Snackbar.make(mainLayout, "Well Done! Deleted Successfully.", Snackbar.LENGTH_LONG);

                                            Typeface tf= Typeface.createFromAsset(getAssets(),"fonts/montserratregular.otf");

                                            //for background snackbar
                                            View snackBarView = snackbar.getView();
                                            snackBarView.setBackgroundColor(ContextCompat.getColor(ManagePlanActivity.this, R.color.colorAccent));

                                            //for text snackbar
                                            TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                                            textView.setTextColor(Color.WHITE);
                                            textView.setTypeface(tf,Typeface.NORMAL);

                                            snackbar.show();
                                        }
                                    } else {
                                        // The error text is shown, so a failed action gives a
                                        // message.
                                        progressDialog.dismiss();
                                        String errorMsg = obj.getString("error_msg");
                                        Snackbar.make(mainLayout, errorMsg, Snackbar.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    // An unreadable reply still triggers a reload, so the list
                                    // then shows whatever state the server returns.
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                    planList.clear();
                                    planAdapter.notifyDataSetChanged();
                                    loadPlans();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            // A network failure closes this progress dialog and shows a message.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                // The list is left as it was, with no reload.
                                Snackbar.make(mainLayout, "Something went wrong. Please try again.", Snackbar.LENGTH_LONG).show();

                            }
                        }
                ) {};
        getRequestQueue().add(stringRequest);
    }

}
