/*
 * Shows the members of one chosen batch in a list. onCreate reads the server base URL, gym id and
 * org id from the "appSession" preferences, then loadBranches fetches the batch list and fills the
 * spinner. Choosing a real entry calls loadBatchReport, which fetches that batch's members and
 * puts a new adapter on the RecyclerView. branchNames and branchIds are parallel lists with a
 * placeholder at index 0, so a spinner position maps straight to an id. The spinner listener uses
 * recyclerView, which onCreate assigns only after loadBranches has returned.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.batchReport.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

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
import com.talvaza.ggmsmultigym.batchreport.BatchReportAdapter;
import com.talvaza.ggmsmultigym.batchreport.BatchReport2;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchReport extends AppCompatActivity {
    private RequestQueue requestQueue;
    /**
     * Parallel lists: branchNames feeds the spinner and branchIds holds the id at the same index.
     * loadBranches rebuilds both.
     */
    List<String> branchNames = new ArrayList<>();
    List<String> branchIds = new ArrayList<>();
    BatchReportAdapter adapter;
    String baseUrl, gymId, orgId;
    Spinner batchSpinner;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    /**
     * Rows for the selected batch. Each selection and each fetch replaces it with a fresh list.
     */
    List<BatchReport2> reports = new ArrayList<>();

    /**
     * Resets both lists with the placeholder at index 0 and an empty id, so position 0 means no
     * batch. Then it requests the batch list for this gym and organisation and builds the spinner
     * from the reply.
     */
    private void loadBranches(){
        branchNames = new ArrayList<>();
        branchIds = new ArrayList<>();
        branchNames.add("Select batch");
        branchIds.add("");

        // The dialog stays up until either the JSONArray callback or the error callback dismisses
        // it.
        ProgressDialog pDialog = new ProgressDialog(BatchReport.this);
        pDialog.setMessage("Please wait...");
        pDialog.show();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl+"/batch_list.php?gymid="+gymId+"&org_id="+orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each element supplies "id" and "batch". An element that fails to parse is
                // skipped after its stack trace is printed.
                for(int i=0; i<response.length(); i++){
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        branchIds.add(jsonObject.getString("id"));
                        branchNames.add(jsonObject.getString("batch"));
                        pDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
                // Dismissing again after the loop covers an empty array, where the loop body never
                // runs.
                pDialog.dismiss();

                //Spinner

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(BatchReport.this, R.layout.spinner_item, branchNames);
                adapter.setDropDownViewResource(R.layout.spinner_item);
                batchSpinner.setAdapter(adapter);

                // Any selection first clears the list with a new empty adapter, so the previous
                // batch's rows never stay visible while the next fetch runs. The placeholder at
                // position 0 has an empty id, so the code stops after that clearing.
                batchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        reports = new ArrayList<>();
                        BatchReport.this.adapter = new BatchReportAdapter(recyclerView, reports);
                        recyclerView.setAdapter(BatchReport.this.adapter);
                        if (!branchIds.get(position).equals("")) {
                            loadBatchReport(branchIds.get(position));
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                //Spinner ends
            }
        }, new Response.ErrorListener() {
            // If the list request fails, the spinner never gets an adapter or listener, so no
            // batch can be chosen on this screen.
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                AddMember.showMessage(BatchReport.this, "No data Found", "e");
            }
        });

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                int req_timeout = 500000;
                return req_timeout;
            }

            @Override
            public int getCurrentRetryCount() {
                int req_timeout = 500000000;
                return req_timeout;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });


        queue().add(jsonArrayRequest);
    }

    /**
     * Fetches the members of batch id and shows them. id always comes from branchIds and is never
     * the empty placeholder, because the spinner listener filters that out.
     */
    private void loadBatchReport(String id) {
        ProgressDialog pDialog = new ProgressDialog(BatchReport.this);
        pDialog.setMessage("Please wait...");
        pDialog.show();
        // A fresh list here, rather than the one the listener just handed to an adapter, so only
        // the adapter built at the end of the reply sees these rows.
        final List<BatchReport2> rows = new ArrayList<>();
        reports = rows;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(baseUrl+"/reports.php?gymid="+gymId+"&type=batch_report&batch="+id+"&org_id="+orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                pDialog.dismiss();
                if (reports != rows) {
                    return;
                }
                // Each element becomes one row built from member_name, mem_id, m_prefix,
                // plan_name, start_date and expiry_date. Because reports.add is inside the try, an
                // element missing any of these keys is dropped.
                for(int i=0; i<response.length(); i++){
                    BatchReport2 item = new BatchReport2();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        item.setTitle(jsonObject.getString("member_name"));
                        item.setCode(jsonObject.getString("mem_id"));
                        item.setPrefix(jsonObject.getString("m_prefix"));
                        item.setTrainer(jsonObject.getString("plan_name"));
                        item.setStartDate(jsonObject.getString("start_date"));
                        item.setEndDate(jsonObject.getString("expiry_date"));
                        reports.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new adapter is built for the finished list instead of notifying the old one,
                // which still points at the empty list the spinner listener created.
                adapter = new BatchReportAdapter(recyclerView, reports);
                recyclerView.setAdapter(adapter);

            }
        }, new Response.ErrorListener() {
            // On error the list stays empty from the spinner listener's reset.
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                AddMember.showMessage(BatchReport.this, "No data Found", "e");
            }
        });

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                int req_timeout = 500000;
                return req_timeout;
            }

            @Override
            public int getCurrentRetryCount() {
                int req_timeout = 500000;
                return req_timeout;
            }
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        queue().add(jsonArrayRequest);
    }

    /**
     * Session values must be read before loadBranches, which builds its URL from baseUrl, gymId
     * and orgId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_batch_report);
        getSupportActionBar().setTitle("Batch Report");

        SharedPreferences userSession = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = userSession.getString("userBaseUrl", "");
        userSession.getString("userGymUrl","");
        gymId = userSession.getString("gymSubsID","");
        orgId = userSession.getString("selectedorgId","");

        // batchSpinner must be found before loadBranches runs, because its reply callback sets the
        // spinner's adapter and listener.
        batchSpinner = findViewById(R.id.badge_type);
        loadBranches();


        recyclerView = (RecyclerView) findViewById(R.id.rv_report);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Home closes the screen. Every item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
