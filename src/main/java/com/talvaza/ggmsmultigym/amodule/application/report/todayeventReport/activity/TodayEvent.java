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

import c.b.a.p;
import c.b.a.r;
import c.b.a.u;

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
    private c.b.a.o requestQueue;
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
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    private void loadTodayEvents(){
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // Requests the today_event report for the gym and organisation stored in the session;
        // empty session values are sent as empty query parameters.
        c.b.a.x.m request = new c.b.a.x.m(baseUrl + "/reports.php?gymid=" + gymId+"&type=today_event&org_id="+orgId, new p.b_2<JSONArray>() {
            @Override
            public void a(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // Each row is parsed on its own, so one row with a missing key is logged and
                // skipped while the other rows are still listed.
                for (int i = 0; i < response.length(); i++) {
                    TodayEvent2 item = new TodayEvent2();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        item.setId(obj.getString("id"));
                        // The response holds member records, so member fields go into the event
                        // setters: mem_id becomes the event code, dob the end date,
                        // marriage_anniversary the start date and m_prefix the event name.
                        item.setEventCode(obj.getString("mem_id"));
                        item.setDescription(obj.getString("member_name"));
                        item.setOrganizer(obj.getString("cell_phone"));
                        item.setStatus(obj.getString("member_address"));
                        item.setEndDate(obj.getString("dob"));
                        item.setStartDate(obj.getString("marriage_anniversary"));
                        item.setEventName(obj.getString("m_prefix"));
                        items.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A new adapter is built over the shared items list; because the list is never
                // cleared, calling this method again would append the new rows to the old ones.
                adapter = new EventAdapter(reportList, items);
                reportList.setAdapter(adapter);
            }
        }, new p.a_2() {
            @Override
            public void a(u error) {
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                // Any request failure, including a network error, is reported as "No Data Found"
                // and the content stays hidden.
                AddMember.showMessage(TodayEvent.this, "No Data Found", "e");
            }
        });
        // Both overrides return 500000, a value far above the library's default; the third
        // method rethrows every error, so a failure goes straight to the error callback.
        request.e0(new r() {
            @Override
            public int b() {
                return 500000;
            }

            @Override
            public int c() {
                return 500000;
            }

            @Override
            public void a(u error) throws u {
                throw error;
            }
        });
        // Queues the request on the screen's request queue; the response callbacks run later,
        // after onCreate has finished.
        queue().a(request);
    }

    private c.b.a.o queue() {
        if (requestQueue == null) requestQueue = c.b.a.x.u.a(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
