/*
 * Shows a member's attendance log, with an optional row for a punch that was just made. onCreate
 * reads the server URL and gym id from "appSession" and the member's id and name from
 * "userappSession". When the screen is opened with the "aData" time extra, as MarkAttandance does
 * after a successful punch, it shows that time in 12-hour form. loadLogs then fetches a JSON array
 * and builds one HistoryItem for each element. A progress bar shows during the request, and a
 * not-found text appears if the request fails.
 */
package com.talvaza.ggmsmultigym.umodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.attendance.AttendanceHistoryAdapter;
import com.talvaza.ggmsmultigym.attendance.HistoryItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemAttendenceHistory extends AppCompatActivity {

    private RequestQueue requestQueue;

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    List<HistoryItem> logs;
    AttendanceHistoryAdapter adapter;
    ProgressBar progressBar;
    TextView notFoundText;
    RecyclerView attendanceList;
    String baseUrl, gymId, userId, userName, date = "";
    RelativeLayout todayLayout;

    /**
     * Hides the list and the message and shows progress until the request ends; each call starts a
     * new list.
     */
    private void loadLogs() {
        attendanceList.setVisibility(View.GONE);
        notFoundText.setVisibility(View.GONE);
        logs = new ArrayList<HistoryItem>();
        progressBar.setVisibility(View.VISIBLE);
        // id and gymid are sent as stored, so a missing preference gives an empty parameter.
        String url = baseUrl + "/view_logs.php?id=" + userId + "&gymid=" + gymId;
        JsonArrayRequest userReq = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                attendanceList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Every element adds an item even if parsing fails; fields set before a missing
                // key are kept, e.g. a missing "status" leaves an item with only date and time.
                for (int i = 0; i < response.length(); i++) {
                    HistoryItem item = new HistoryItem();
                    try {
                        JSONObject c = response.getJSONObject(i);
                        item.setLogDate(c.getString("log_date"));
                        item.setLogTime(c.getString("log_time"));
                        item.setStatus(c.getString("status"));
                        // The remark is always empty for these rows.
                        item.setRemark("");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logs.add(item);
                }

                // An empty array still shows the list, with no rows and no not-found message.
                adapter = new AttendanceHistoryAdapter(getBaseContext(), logs);
                attendanceList.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure, including a reply that is not a JSON array, shows the
                // not-found text instead of the list.
                progressBar.setVisibility(View.GONE);
                attendanceList.setVisibility(View.GONE);
                notFoundText.setVisibility(View.VISIBLE);
            }
        });
        queue().add(userReq);
    }

    /**
     * Converts a 24-hour "HH:mm:ss" time to 12-hour "hh:mm a", e.g. "14:05:09" becomes "02:05 PM"
     * with locale-dependent markers; input that cannot be parsed, including "", returns null.
     */
    public String formatTime(String outputValue) {
        String formattedDate = null;
        // input value format to be transformed
        SimpleDateFormat inputFormatter = new SimpleDateFormat("HH:mm:ss");
        // output value format which one to convert
        SimpleDateFormat outputFormatter = new SimpleDateFormat("hh:mm a");
        Date date = null;
        try {
            // parse the input value with input format to parse the data
            date = inputFormatter.parse(outputValue);
            formattedDate = outputFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mem_attendence_history);
        getSupportActionBar().setTitle("My Log");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences appPref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appPref.getString("userBaseUrl", "");
        gymId = appPref.getString("gymSubsID", "");

        SharedPreferences appPref2 = getSharedPreferences("userappSession", Context.MODE_PRIVATE);
        userId = appPref2.getString("userId", "");
        userName = appPref2.getString("userName", "");
        Intent intent = getIntent();
        // aData is the "HH:mm:ss" punch time passed by MarkAttandance.
        date = intent.getStringExtra("aData");
        if (date == null) {
            date = "";
        }

        todayLayout = findViewById(R.id.rl_today);

        TextView tvMember = (TextView) findViewById(R.id.tv_member);
        TextView tvDate = (TextView) findViewById(R.id.tv_date);

        // For an empty date, formatTime returns null, and setText(null) leaves the field blank.
        tvDate.setText(formatTime(date));
        tvMember.setText(userName);

        // A null aData, as when the screen is opened without it, is treated as empty and hides
        // today's row.
        if(date.equals("")) {
            todayLayout.setVisibility(View.GONE);
        }else {
            todayLayout.setVisibility(View.VISIBLE);
        }

        progressBar = findViewById(R.id.pbar);
        notFoundText = findViewById(R.id.tv_notfound);

        attendanceList = (RecyclerView) findViewById(R.id.rv_attandancelog);
        // The list does not take part in nested scrolling, so an enclosing scroll view can scroll
        // it together with the row above.
        attendanceList.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);

        attendanceList.setLayoutManager(layoutManager);
        loadLogs();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
