/*
 * Lets the user pick a trainer and lists that trainer's personal-training members. onCreate reads
 * session values, sets up the RecyclerView and calls loadTrainers. loadTrainers fills two parallel
 * lists from the users returned by view_user.php: trainerNames for the spinner and trainerIds for
 * lookups. Choosing a spinner entry maps its position into trainerIds and, unless the entry is the
 * placeholder, calls loadTrainerReport. loadTrainerReport fetches the pt_report rows and shows
 * them through a new TrainerPtReportAdapter. Both requests share one lazily built queue, which
 * onDestroy stops.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.trainerptReport.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.trainerptreport.TrainerPtReportAdapter;
import com.talvaza.ggmsmultigym.trainerptreport.TrainerPtReport2;
import com.talvaza.ggmsmultigym.helper.CustomSearchableSpinner;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainerPtReport extends AppCompatActivity {
    private RequestQueue requestQueue;
    CustomSearchableSpinner trainerSpinner;
    String baseUrl,gymId,orgId;
    /**
     * Kept the same length and order, so a spinner position indexes both lists; index 0 is the
     * placeholder with an empty id.
     */
    List<String> trainerNames,trainerIds;
    ArrayAdapter<String> trainerAdapter;
    /**
     * opType decides whether the trainer list is limited to the signed-in user, who is matched by
     * userId.
     */
    String opType,userId;
    ProgressDialog progressDialog;
    RecyclerView reportList;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new list on every report load; loadTrainerReport compares against it to drop
     * stale responses.
     */
    List<TrainerPtReport2> reportItems = new ArrayList<>();
    TrainerPtReportAdapter reportAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(TrainerPtReport.this,"");
        setContentView(R.layout.a_trainer_pt_report);
        getSupportActionBar().setTitle("Trainer Pt Report");
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl","");
        String gymurl = sharedPreferences.getString("userGymUrl","");
        gymId = sharedPreferences.getString("gymSubsID","");
        orgId = sharedPreferences.getString("selectedorgId","");
        opType = sharedPreferences.getString("user_opType","");
        userId = sharedPreferences.getString("userId","");
        trainerSpinner = findViewById(R.id.trainer_type);
        trainerSpinner.setTitle("");
        reportList = findViewById(R.id.rv_report);
        reportList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(TrainerPtReport.this, LinearLayoutManager.VERTICAL, false);
        reportList.setLayoutManager(layoutManager);
        // The listener is attached after loadTrainers returns. The spinner only gets its adapter
        // in the response callback, so nothing can be selected until trainerIds is filled.
        loadTrainers();
        trainerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 holds the empty placeholder id, so choosing Select Trainer Name hides
                // the list instead of requesting a report.
                if (!trainerIds.get(position).equals("")){
                    loadTrainerReport(trainerIds.get(position));
                }else {
                    reportList.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }
    private void loadTrainerReport(String tid){
        // Each call opens its own dialog. The final local copy lets this call's callbacks dismiss
        // the right dialog even after a later call overwrites the field.
        progressDialog = new ProgressDialog(TrainerPtReport.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        final ProgressDialog dialog = progressDialog;
        // A new list per call marks this request. For example, if the user picks trainer A and
        // then trainer B before A answers, reportItems now points at B's list. A's response then
        // only dismisses its own dialog and returns without touching the view.
        reportItems = new ArrayList<>();
        final List<TrainerPtReport2> items = reportItems;
        reportList.setVisibility(View.GONE);
        // The query uses type=pt_report with the chosen trainer id plus the session gym and org
        // ids.
        JsonArrayRequest loadData = new JsonArrayRequest(baseUrl+"/reports.php?gymid="+gymId+"&type=pt_report&trainer_id=" + tid + "&org_id=" + orgId , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                dialog.dismiss();
                if (items != reportItems) {
                    return;
                }
                reportList.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.length(); i++) {
                    TrainerPtReport2 item = new TrainerPtReport2();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        item.setName(obj.getString("member_name"));
                        item.setMemberId(obj.getString("mem_id"));
                        item.setId(obj.getString("m_prefix"));
                        item.setCategory(obj.getString("plan_name"));
                        item.setFromDate(obj.getString("plan_start_date"));
                        item.setToDate(obj.getString("plan_expiry_date"));
                        // A row is added only when every key is present; an object missing one is
                        // skipped.
                        reportItems.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new adapter is built for each load instead of updating the old one.
                reportAdapter = new TrainerPtReportAdapter(reportList, reportItems);
                reportList.setAdapter(reportAdapter);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Leaves the list hidden after any failure, including a timeout or a reply that is
                // not a JSON array.
                reportList.setVisibility(View.GONE);
                AddMember.showMessage(TrainerPtReport.this, "No Data Found", "e");
            }
        });
        loadData.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                // retry rethrows at once, so the request is never retried whatever this count
                // says.
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                // Volley reads this as milliseconds, so a request can wait about 500 seconds, over
                // eight minutes, before failing.
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(loadData);
    }
    private void loadTrainers(){
        trainerNames = new ArrayList<>();
        trainerIds = new ArrayList<>();
        final ProgressDialog dialog = new ProgressDialog( TrainerPtReport.this);
        dialog.setMessage("Please wait...");
        dialog.show();
        JsonArrayRequest gymdataRequest = new JsonArrayRequest(baseUrl + "/view_user.php?gymid=" + gymId + "&org_id=" + orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                dialog.dismiss();
                // The placeholder goes in first so that it sits at index 0 in both lists.
                trainerIds.add("");
                trainerNames.add("Select Trainer Name");
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject user = response.getJSONObject(i);
                        // Only users whose account_type is trainer, in any letter case, are
                        // listed.
                        if ((user.getString("account_type")).equalsIgnoreCase("trainer")) {
                            // With self_data, only the user whose id matches userId is kept, so
                            // the trainer sees just their own entry; any other opType lists every
                            // trainer. Each branch adds one id and one name.
                            if(opType.equalsIgnoreCase("self_data")){
                                if (userId.equalsIgnoreCase(user.getString("id"))){
                                    trainerNames.add(user.getString("name"));
                                    trainerIds.add(user.getString("id"));
                                }
                            }else {
                                trainerIds.add(user.getString("id"));
                                trainerNames.add(user.getString("name"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The spinner only gets entries here, after the response arrives.
                trainerAdapter = new ArrayAdapter<String>( TrainerPtReport.this, R.layout.spinner_item, trainerNames);
                trainerAdapter.setDropDownViewResource(R.layout.spinner_item);
                trainerSpinner.setAdapter(trainerAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // On failure the lists stay empty and no adapter is set, so the spinner has
                // nothing to pick.
                AddMember.showMessage(TrainerPtReport.this, "No Data Found", "e");
            }
        });
        // These values match the ones used in loadTrainerReport.
        gymdataRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public int getCurrentTimeout() {
                return 500000;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(gymdataRequest);
    }

    private RequestQueue queue() {
        // One queue per screen instance, shared by both requests.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }
}
