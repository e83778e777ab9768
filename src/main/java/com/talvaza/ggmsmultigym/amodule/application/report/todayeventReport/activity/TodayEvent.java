/*
 * Shows today's event list for the selected gym and organisation. onCreate reads the base URL, gym
 * id and org id from the appSession preferences, sets up a vertical RecyclerView and calls
 * loadTodayEvents. loadTodayEvents queues one JSON array request on the lazily built queue. The
 * success callback maps each object into a TodayEvent2, builds a new EventAdapter over the items
 * list and swaps the progress bar for the content. The error callback hides both views and shows a
 * message, and onDestroy stops the queue.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.todayeventReport.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.talvaza.ggmsmultigym.todayevent.adapter.EventAdapter;
import com.talvaza.ggmsmultigym.todayevent.adapter.TodayEvent2;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayEvent extends AppCompatActivity {
    /**
     * Created on first use by queue() and shared by every request this screen makes.
     */
    private RequestQueue requestQueue;
    String baseUrl,gymId,orgId;
    RecyclerView reportList;
    RecyclerView.LayoutManager layoutManager;
    List<TodayEvent2> items = new ArrayList<>();
    EventAdapter adapter;
    RelativeLayout contentLayout;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(TodayEvent.this,"");
        setContentView(R.layout.a_today_event);
        getSupportActionBar().setTitle("Today Event");
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl","");
        gymId = sharedPreferences.getString("gymSubsID","");
        orgId = sharedPreferences.getString("selectedorgId","");
        contentLayout = findViewById(R.id.rel_content);
        progressBar = findViewById(R.id.pbar);
        // Both views start hidden; loadTodayEvents shows the progress bar at once, and the
        // response decides which view becomes visible.
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        reportList = findViewById(R.id.rv_report);
        reportList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(TodayEvent.this, LinearLayoutManager.VERTICAL, false);
        reportList.setLayoutManager(layoutManager);
        loadTodayEvents();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow closes the screen, yet every item is reported as handled by
        // returning true.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    private void loadTodayEvents(){
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // The report type is fixed to today_event; the gym and org ids come from the fields read
        // in onCreate.
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/reports.php?gymid=" + gymId+"&type=today_event&org_id="+orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The content is shown before parsing, so an empty array still displays an empty
                // list.
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.length(); i++) {
                    TodayEvent2 item = new TodayEvent2();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        // Member fields are stored under the event setters as written: mem_id as
                        // the event code, member_name as the description, dob as the end date,
                        // marriage_anniversary as the start date and m_prefix as the event name.
                        item.setId(obj.getString("id"));
                        item.setEventCode(obj.getString("mem_id"));
                        item.setDescription(obj.getString("member_name"));
                        item.setOrganizer(obj.getString("cell_phone"));
                        item.setStatus(obj.getString("member_address"));
                        item.setEndDate(obj.getString("dob"));
                        item.setStartDate(obj.getString("marriage_anniversary"));
                        item.setEventName(obj.getString("m_prefix"));
                        // The add sits inside the try, so an object missing any of these keys is
                        // skipped rather than added half filled.
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // items is never cleared, so this relies on loadTodayEvents running once per
                // screen, from onCreate.
                adapter = new EventAdapter(reportList, items);
                reportList.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                // Any failure, including a timeout or a reply that is not a JSON array, ends here
                // with the same message.
                AddMember.showMessage(TodayEvent.this, "No Data Found", "e");
            }
        });
        // Both overrides return 500000, a value far above the library's default; the third
        // method rethrows every error, so a failure goes straight to the error callback.
        request.setRetryPolicy(new RetryPolicy() {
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
        // Queues the request on the screen's request queue; the response callbacks run later,
        // after onCreate has finished.
        queue().add(request);
    }

    private RequestQueue queue() {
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
