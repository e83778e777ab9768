/*
 * Fetches the gym's message history as a JSON array and shows it in a RecyclerView through
 * SmsAdapter in "mms" mode. onCreate reads baseUrl, gymId and orgId from the "appSession"
 * preferences, sets a vertical layout manager, and calls loadHistory once. The request queue is
 * created on first use and stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.application.whatsapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.sms.adapter.SmsAdapter;
import com.talvaza.ggmsmultigym.sms.adapter.SmsRecord;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsAppLog extends AppCompatActivity {

    RecyclerView recyclerView;
    SmsAdapter adapter;
    List<SmsRecord> messages;
    ProgressBar progressBar;
    String baseUrl, gymId,orgId;
    private RequestQueue requestQueue;



    /**
     * Starts each load with a new list and shows the spinner until a listener runs.
     */
    private void loadHistory() {
        messages = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest
                (baseUrl + "/smsw_history.php?gymid="+gymId+"&org_id="+orgId ,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Every element yields a record, even when parsing fails: fields
                                // set before the failing key are kept, so a missing "type" leaves
                                // id, mobile and date filled but type, message and branch unset.
                                for (int i = 0; i < response.length(); i++) {
                                    SmsRecord msg = new SmsRecord();
                                    try {
                                        JSONObject currentArray = response.getJSONObject(i);
                                        // keep only the date part of date_time
                                        if(!currentArray.getString("date_time").equals("")){
                                            // A value with a space keeps only the text before the
                                            // first space; a value with no space is kept whole.
                                            String[] date = currentArray.getString("date_time").split(" ");
                                            msg.setDate(date[0]);
                                        }else{
                                            // An empty date_time is stored as the empty string.
                                            msg.setDate(currentArray.getString("date_time"));
                                        }

                                        msg.setId(currentArray.getString("id"));
                                        msg.setMobile(currentArray.getString("mobile_no"));
                                        // The server sends no count for these records, so the count
                                        // is left empty.
                                        msg.setCount("");
                                        msg.setType(currentArray.getString("type"));
                                        msg.setMessage(currentArray.getString("message"));
                                        msg.setBranchName(currentArray.getString("gym_branch"));


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    messages.add(msg);
                                }


                                // A new adapter replaces the previous one on each load.
                                adapter = new SmsAdapter(WhatsAppLog.this, messages, "mms");
                                recyclerView.setAdapter(adapter);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                AddMember.showMessage(WhatsAppLog.this, "No data Found", "e");
                            }
                        }
                );

        // Both overridden values return 500000. retry rethrows, so a timeout goes to the error
        // listener.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley reads this as milliseconds, so 500000 is a timeout of 500 seconds per
                // attempt.
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        // The queue is built lazily on the application context and then reused for later loads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(jsonArrayRequest);


    }

    /**
     * Preferences and views must be set before loadHistory, which uses them to build the URL and
     * toggle visibility.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ActivityUtils.applyTheme(this,"");

        setContentView(R.layout.a_whatsapp_log);

        getSupportActionBar().setTitle("WhatsApp Msg History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        SharedPreferences myPrefs = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = myPrefs.getString("userBaseUrl", "");
        gymId = myPrefs.getString("gymSubsID", "");
        orgId = myPrefs.getString("selectedorgId","");
        progressBar = findViewById(R.id.pbar);
        recyclerView = findViewById(R.id.rv_whatsapphistory);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        loadHistory();
    }
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back only finishes this screen, returning to whatever launched it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Routes the toolbar's up arrow through onBackPressed so both exits behave the same.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
