/*
 * Shows the list of sent SMS records for the current gym and organisation. onCreate reads the base
 * URL and ids from the "appSession" preferences, sets up a vertical RecyclerView and then calls
 * loadSmsHistory. loadSmsHistory sends one Volley request for a JSON array, turns each element
 * into an SmsRecord and gives the whole list to a new SmsAdapter. The progress bar shows while the
 * request runs. The list appears only after a successful response; on failure both are hidden and
 * an error message is shown.
 */
package com.talvaza.ggmsmultigym.amodule.application.sms.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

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
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.sms.adapter.SmsAdapter;
import com.talvaza.ggmsmultigym.sms.adapter.SmsRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

public class SmsHistory extends AppCompatActivity {
    ProgressBar progressBar;
    RecyclerView recyclerView;
    SmsAdapter smsAdapter;
    List<SmsRecord> smsItems;
    /**
     * Set once in onCreate from the session preferences. A missing key gives an empty string, so
     * the request URL is still built, just with empty values.
     */
    String baseUrl, gymId, orgId;
    private RequestQueue requestQueue;
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through onBackPressed, which only finishes this activity, so
        // up and back behave the same.
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_sms_history);
        getSupportActionBar().setTitle("SMS History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences sharedPreferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl", "");
        gymId = sharedPreferences.getString("gymSubsID", "");
        orgId = sharedPreferences.getString("selectedorgId", "");

        progressBar = (ProgressBar) findViewById(R.id.pbar);

        recyclerView = (RecyclerView)findViewById(R.id.rv_smshistory);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Must run after progressBar and recyclerView are assigned, because loadSmsHistory changes
        // the visibility of both at once.
        loadSmsHistory();

    }
    private void loadSmsHistory()
    {
        // A fresh list on each call, so a reload replaces the old records instead of adding to
        // them.
        smsItems = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // The session values are concatenated into the query exactly as stored, with no encoding
        // step.
        String url = baseUrl + "/sms_history.php?gymid=" + gymId + "&org_id=" + orgId;
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray array) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject jsonObject;
                        for (int i = 0; i < array.length(); i++) {
                            SmsRecord record = new SmsRecord();
                            try {
                                jsonObject = array.getJSONObject(i);
                                // Keeps only the text before the first space: for "A B" the stored
                                // date is "A". An empty value skips the split and is stored
                                // unchanged.
                                if (!jsonObject.getString("date_time").equals("")) {
                                    record.setDate(jsonObject.getString("date_time").split(" ")[0]);
                                }else{
                                    record.setDate(jsonObject.getString("date_time"));
                                }
                                record.setId(jsonObject.getString("id"));
                                record.setMobile(jsonObject.getString("mobile_no"));
                                record.setCount(jsonObject.getString("no_of_msg"));
                                record.setMessage(jsonObject.getString("message"));
                                record.setBranchName(jsonObject.getString("gym_branch"));
                            } catch (JSONException e) {
                                // A missing key stops filling this record at that field. The
                                // partly filled record is still added below, so the list always
                                // has one entry per array element.
                                e.printStackTrace();
                            }
                            smsItems.add(record);
                        }
                        // A new adapter is built on every successful response instead of notifying
                        // an existing one.
                        smsAdapter = new SmsAdapter(SmsHistory.this, smsItems, "sms");
                        recyclerView.setAdapter(smsAdapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Both views are hidden, so the screen shows only the message until the
                        // activity is opened again.
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        AddMember.showMessage(SmsHistory.this, "No data Found", "e");
                    }
                }
        );
        // Volley reads the value from getCurrentTimeout as milliseconds for each attempt.
        int socketTimeout = 500000;
        // retry() rethrows, so a failed request goes to the error listener
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentTimeout() {
                return socketTimeout;
            }

            @Override
            public int getCurrentRetryCount() {
                // A fixed count that does not change between attempts.
                return 500000;
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }



}
