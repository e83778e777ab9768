/*
 * Shows a member report, filtered by a spinner choice and fetched page by page as JSON arrays.
 * onCreate reads the session values, binds the views and installs the filter options. Selecting an
 * option, including the initial selection the spinner reports, resets page, paging state and list,
 * installs a fresh adapter and calls loadFirstPage. MemberResponseListener handles the first-page
 * response: it fills members, rebuilds the adapter and attaches a LoadMoreListener, which posts a
 * LoadMoreTask that calls loadPage to append the next page. The helper classes read and write this
 * activity's package-visible fields directly, so those fields are state shared across the files.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.memberReport.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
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
import com.talvaza.ggmsmultigym.memberreport.MemberReport;
import com.talvaza.ggmsmultigym.memberreport.MemberReportAdapter;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemReport extends AppCompatActivity {

    RecyclerView recyclerView;
    String baseUrl, gymId, orgId;
    MemberReportAdapter adapter;
    LinearLayout headerLayout;
    /**
     * Created anew in each loadFirstPage call and dismissed either by MemberResponseListener or by
     * the first-page error listener.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced on every filter selection; the helper classes always reach it through
     * memReport.members, so they see the current list.
     */
    List<MemberReport> members = new ArrayList<>();
    int no_of_record = 100;
    /**
     * "" while no next page is pending; LoadMoreListener sets it to "one time" and loadPage's
     * response clears it.
     */
    String pagingState = "";
    int page = 1;
    Spinner filterSpinner;
    ArrayAdapter<String> filterAdapter;
    List<String> filterOptions;
    /**
     * Last chosen label; later pages take the filter from MemberResponseListener.filter, not from
     * this field.
     */
    String selectedFilter;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_view_mem_report);
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Member Report");
        SharedPreferences sharedPref = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPref.getString("userBaseUrl", "");
        sharedPref.getString("userGymUrl", "");
        gymId = sharedPref.getString("gymSubsID", "");
        orgId = sharedPref.getString("selectedorgId", "");

        Calendar calendar = Calendar.getInstance();
        Date startDate = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.format(startDate);
        calendar.add(Calendar.DAY_OF_YEAR, +2);
        Date checkDate = calendar.getTime();
        formatter.format(checkDate);
        calendar.add(Calendar.DAY_OF_YEAR, +1);
        Date date4to1Days = calendar.getTime();
        formatter.format(date4to1Days);
        calendar.add(Calendar.DAY_OF_YEAR, +3);
        Date date5to4Days = calendar.getTime();
        formatter.format(date5to4Days);
        calendar.add(Calendar.DAY_OF_YEAR, +1);
        Date date8to5Days = calendar.getTime();
        formatter.format(date8to5Days);
        calendar.add(Calendar.DAY_OF_YEAR, +7);
        Date date15To8Days = calendar.getTime();
        formatter.format(date15To8Days);

        filterSpinner = (Spinner) findViewById(R.id.mem_type);
        headerLayout = (LinearLayout) findViewById(R.id.lin_quo_header);
        recyclerView = (RecyclerView) findViewById(R.id.rv_stu_report);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);

        // Options and spinner adapter are installed before the listener, and onItemSelected looks
        // up the label in filterOptions by position.
        setupFilterOptions();

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Get the selected filter from the spinner
                selectedFilter = filterOptions.get(position);

                // Reset the page and member list
                pagingState = "";
                page = 1;
                // Page, state and list are reset before the request, and replies for a replaced
                // list are dropped, so a change of filter never mixes rows from two filters in one
                // list.
                members = new ArrayList<>();

                // Reset the adapter
                adapter = new MemberReportAdapter(recyclerView, members);
                // The old rows disappear at once; MemberResponseListener later installs another
                // adapter over this same list.
                recyclerView.setAdapter(adapter);

                // Fetch filtered data
                loadFirstPage(selectedFilter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * The insertion order defines the spinner positions used in onItemSelected.
     */
    private void setupFilterOptions() {

        filterOptions = new ArrayList<>();
        filterOptions.add("All");
        filterOptions.add("Live");
        filterOptions.add("Expired");
        filterOptions.add("Expired(1-4 days)");
        filterOptions.add("Expired(4-7 days)");
        filterOptions.add("Expired(8-15 days)");

        filterAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, filterOptions);
        filterAdapter.setDropDownViewResource(R.layout.spinner_item);
        filterSpinner.setAdapter(filterAdapter);
    }

    /**
     * Hides the header, shows a progress dialog and requests page 1 for the filter; "All" sends no
     * type parameter, "Live" sends type=live and "Expired" sends type=expired, all compared
     * ignoring case.
     */
    private void loadFirstPage(String filter) {
        headerLayout.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        String url = "";
        if (filter.equalsIgnoreCase("All")) {
             url = baseUrl + "/reports.php?gymid=" + gymId + "&page=" + "1" + "&org_id=" + orgId;
        } else if (filter.equalsIgnoreCase("live")) {
             url = baseUrl + "/reports.php?type=live&gymid=" + gymId + "&page=" + "1" + "&org_id=" + orgId;
        } else if (filter.equalsIgnoreCase("expired")) {
             url = baseUrl + "/reports.php?type=expired&gymid=" + gymId + "&page=" + "1" + "&org_id=" + orgId;
        }
        // Success is handled by MemberResponseListener, which keeps the filter so later pages
        // reuse it.
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(url, new MemberResponseListener(this,filter), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed and the header stays hidden before the error
                // message is shown.
                progressDialog.dismiss();
                headerLayout.setVisibility(View.GONE);
                AddMember.showMessage(MemReport.this, "No Data Found!", "e");
            }
        });
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley reads this timeout in milliseconds.
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Builds the URL with the same filter mapping as loadFirstPage plus the page number, appends
     * the parsed rows to members and refreshes the adapter; it is package-visible so LoadMoreTask
     * can call it.
     */
    final void loadPage(int page, String filter) {
        String url = "";
        if (filter.equalsIgnoreCase("All")) {
            url = baseUrl + "/reports.php?gymid=" + gymId + "&page=" + page + "&org_id=" + orgId;
        } else if (filter.equalsIgnoreCase("live")) {
            url = baseUrl + "/reports.php?type=live&gymid=" + gymId + "&page=" + page + "&org_id=" + orgId;
        } else if (filter.equalsIgnoreCase("expired")) {
            url = baseUrl + "/reports.php?type=expired&gymid=" + gymId + "&page=" + page + "&org_id=" + orgId;
        }
        final List<MemberReport> pageList = members;
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray r) {
                // Cleared before parsing so the next load-more callback may request another page.
                pagingState = "";
                // A page of a list that a change of filter has replaced is dropped.
                if (pageList != members) {
                    return;
                }
                for (int i = 0; i < r.length(); i++) {
                    MemberReport c = new MemberReport();
                    try {
                        JSONObject jsonObject = r.getJSONObject(i);
                        c.setRemark(jsonObject.getString("id"));
                        c.setIdSuffix(jsonObject.getString("mem_id"));
                        c.setIdPrefix(jsonObject.getString("m_prefix"));
                        c.setName(jsonObject.getString("member_name"));
                        c.setMobile(jsonObject.getString("cell_phone"));
                        // A JSON null arrives as the text "null"; a null or empty plan_name sets
                        // plan, expiry, total and due to "NA".
                        if (jsonObject.getString("plan_name") != null && !jsonObject.getString("plan_name").equals("null")) {
                            if (!jsonObject.getString("plan_name").isEmpty()) {
                                c.setPlan(jsonObject.getString("plan_name"));
                                c.setExpiryDate(jsonObject.getString("expiry_date"));
                                c.setTotal(jsonObject.getString("amount"));
                                c.setDueAmount(jsonObject.getString("due_amount"));
                            } else {
                                c.setPlan("NA");
                                c.setExpiryDate("NA");
                                c.setTotal("NA");
                                c.setDueAmount("NA");
                            }
                        } else {
                            c.setPlan("NA");
                            c.setExpiryDate("NA");
                            c.setTotal("NA");
                            c.setDueAmount("NA");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    members.add(c);
                }
                // The whole list is refreshed, since rows are appended without per-item
                // notifications.
                adapter.notifyDataSetChanged();
                adapter.resetLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure of a later page is reported as "Loading data completed" and
                // pagingState stays "one time", so paging stops for this filter.
                AddMember.showMessage(MemReport.this, "Loading data completed", "s");
            }
        });
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 500000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 500000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        getRequestQueue().add(jsonArrayRequest);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up/Home closes the activity; every item returns true.
            finish();
        }
        return true;
    }
}
