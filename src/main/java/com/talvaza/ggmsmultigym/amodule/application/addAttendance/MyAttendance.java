/*
 * Shows the signed-in user's attendance history. It fetches a JSON array from view_logs.php using
 * the user and gym ids in the "appSession" preferences and turns each element into a HistoryItem
 * for AttendanceHistoryAdapter. While loading, only the progress bar is visible. On success the
 * list replaces it, and if the request or the parsing of the whole response fails, the not-found
 * view is shown instead. The toolbar menu shows only a scan item, which opens MarkAttandance. An
 * "aData" extra makes the screen open with the same marked-time dialog as the attendance form.
 */
package com.talvaza.ggmsmultigym.amodule.application.addAttendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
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
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.umodule.activity.MarkAttandance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttendance extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView emptyView;
    ProgressBar progressBar;
    /**
     * markedMessage holds the "aData" extra, or "" when none was passed.
     */
    String markedMessage, baseUrl, userId, gymId, userName;
    AttendanceHistoryAdapter logAdapter;
    List<HistoryItem> logList;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(MyAttendance.this, "");
        setContentView(R.layout.a_my_attandance);
        getSupportActionBar().setTitle("My Attendance");


        SharedPreferences prefs = this.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = prefs.getString("userBaseUrl", "");
        String userPermission = prefs.getString("userPermission", "");
        gymId = prefs.getString("gymSubsID", "");
        userId = prefs.getString("userId", "");
        userName = prefs.getString("userName", "");
        String orgId = prefs.getString("selectedorgId", "");

        // Retrieve data if message get
        Intent attendanceIntent = getIntent();
        markedMessage = "";
        if (attendanceIntent.getStringExtra("aData") != null) {
            markedMessage = attendanceIntent.getStringExtra("aData");
        }

        progressBar = findViewById(R.id.pbar);
        emptyView = findViewById(R.id.tv_notfound);
        // Recycler View
        recyclerView = findViewById(R.id.rv_attandancelog);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManagerLogs = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerLogs);
        // The request starts before the dialog check below, so the history loads behind any dialog
        // shown.
        loadAttendanceLogs();


        if(!markedMessage.equals("")) {
            showResultDialog(userName,markedMessage);
        }
    }

    /**
     * Creates a new logList on every call, so a repeated load does not append to an earlier
     * result. Each success also installs a new adapter.
     */
    private void loadAttendanceLogs() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        logList = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        // Sent as a GET with the ids as query parameters, for example baseUrl +
        // "/view_logs.php?id=12&gymid=3".
        String url = baseUrl + "/view_logs.php?id=" + userId + "&gymid="+ gymId;

        JsonArrayRequest arrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Each element is read for log_date, log_time and status, and remark is
                        // always blank. If a key is missing, the JSONException is logged and the
                        // item is still added with the fields set before the failing key.
                        for (int i = 0; i < response.length(); i++) {
                            HistoryItem listData = new HistoryItem();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = response.getJSONObject(i);
                                listData.setLogDate(jsonObject.getString("log_date"));
                                listData.setLogTime(jsonObject.getString("log_time"));
                                listData.setStatus(jsonObject.getString("status"));
                                listData.setRemark("");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            logList.add(listData);

                        }
                        logAdapter = new AttendanceHistoryAdapter(getBaseContext(), logList);
                        recyclerView.setAdapter(logAdapter);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure hides the progress bar and the list and shows the not-found view.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

            }
        });

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MyAttendance.this);
        }
        requestQueue.add(arrayRequest);

    }

    private void showResultDialog(String name, String time) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MyAttendance.this, R.style.MyDialogTheme);
        builder.setTitle(name);
        builder.setMessage("Attendance Marked at "+time);
        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    @Override
    protected void onDestroy() {
        // Clearing the field after stopping the queue means a later load creates a new queue
        // instead of adding to a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qr, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_scan);
        MenuItem qrItem = menu.findItem(R.id.menu_printqr);
        MenuItem historyItem = menu.findItem(R.id.menu_ahistory);

        // Of the three entries in menu_qr, only the scan entry is shown here.
        menuItem.setVisible(true);
        qrItem.setVisible(false);
        historyItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, including ones this switch does not handle.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation
                NavUtils.navigateUpFromSameTask(MyAttendance.this);
                break;

            case R.id.menu_scan:
                Intent a = new Intent(MyAttendance.this, MarkAttandance.class);
                a.putExtra("actName", "myatten");
                startActivity(a);
                break;

        }
        return true;
    }

}
