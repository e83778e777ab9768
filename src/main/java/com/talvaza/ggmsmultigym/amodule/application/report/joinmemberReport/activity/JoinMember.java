/*
 * Shows a paged list of joined members fetched from a reports endpoint as JSON arrays. onCreate
 * reads the server base URL and the gym and organisation ids from the "appSession" preferences,
 * sets up a vertical RecyclerView, then calls loadFirstPage. loadFirstPage builds the list and the
 * adapter from page 1 and registers a load-more callback. Once at least no_of_record rows are
 * shown and no page is pending, that callback appends a null placeholder row, waits three seconds,
 * removes it and calls loadPage with the next page number, which appends rows to the same list.
 * pagingState, page and members are shared by these steps, and all of them run on the main thread
 * through Volley callbacks and a Handler.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.joinmemberReport.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinMember extends AppCompatActivity {

    RecyclerView recyclerView;
    String baseUrl, gymId, orgId;
    MemberReportAdapter adapter;
    ProgressBar progressBar;
    /**
     * Backing list handed to the adapter: it is replaced in loadFirstPage and appended to by
     * loadPage, so the activity and the adapter work on the same object.
     */
    List<MemberReport> members;
    /**
     * Holds "" while no next-page request is pending; it is set to "one time" before a request and
     * reset when that page's response arrives, so repeated load-more callbacks start just one
     * request.
     */
    String pagingState = "";
    /**
     * Threshold for paging: a further page is requested only when the list holds more than
     * no_of_record - 1 rows, e.g. 100 rows qualify but a first page of 99 rows does not.
     */
    int no_of_record = 100;
    /**
     * Last requested page number; it starts at 1 for the first page and is incremented before each
     * loadPage call, so the first scroll-triggered request asks for page 2.
     */
    int page = 1;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this, "");
        setContentView(R.layout.a_join_member);
        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab).setTitle("Join Member");

        SharedPreferences sharedPref = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPref.getString("userBaseUrl", "");
        sharedPref.getString("userGymUrl", "");
        gymId = sharedPref.getString("gymSubsID", "");
        orgId = sharedPref.getString("selectedorgId", "");

        progressBar = (ProgressBar) findViewById(R.id.pbar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_report);
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Runs after the views are bound, because the request and its callbacks use progressBar
        // and recyclerView.
        loadFirstPage();

    }


    /**
     * Requests page 1 and, on success, parses it into a new members list, attaches a fresh adapter
     * and registers the load-more callback that drives loadPage.
     */
    private void loadFirstPage() {
        progressBar.setVisibility(View.VISIBLE);
        // A new list on every call, so rows from an earlier call are dropped rather than appended
        // to.
        members = new ArrayList<>();
        // The page parameter is fixed at "1" here; the page field is not read.
        String url = baseUrl + "/reports.php?gymid=" + gymId + "&type=joining&page=" + "1" + "&org_id=" + orgId;
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray r) {
                for (int i = 0; i < r.length(); i++) {
                    MemberReport c = new MemberReport();
                    // On a JSONException the partly filled MemberReport is still added below, so a
                    // row with a missing key shows the fields set before the failure.
                    try {
                        JSONObject jsonObject = r.getJSONObject(i);
                        c.setRemark(jsonObject.getString("id"));
                        c.setIdSuffix(jsonObject.getString("mem_id"));
                        c.setIdPrefix(jsonObject.getString("m_prefix"));
                        c.setName(jsonObject.getString("member_name"));
                        c.setMobile(jsonObject.getString("cell_phone"));
                        // org.json renders a JSON null as the text "null", so both a null and an
                        // empty plan_name give "NA" for plan, expiry, total and due; e.g.
                        // {"plan_name":""} yields four "NA" fields.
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
                // The adapter is created only after every row is parsed, so the RecyclerView has
                // no adapter until the first response arrives.
                adapter = new MemberReportAdapter(recyclerView, members);
                recyclerView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
                adapter.setLoadMoreListener(new MemberReportAdapter.MemberLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Example: after a 100-row page, size 100 > 99 and pagingState is "", so a
                        // request starts; another callback during the three-second wait sees "one
                        // time" and does nothing.
                        if (members.size() > no_of_record - 1 && pagingState.equals("")) {
                            pagingState = "one time";
                            // A null entry at the end stands for the loading row and is announced
                            // to the adapter as an insertion at the last index.
                            members.add(null);
                            adapter.notifyItemInserted(members.size() - 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //remove loading item
                                    members.remove(members.size() - 1);
                                    // After the removal the list size equals the index the
                                    // placeholder occupied, so it is the position to report.
                                    adapter.notifyItemRemoved(members.size());
                                    //load data
                                    page = page + 1;
                                    loadPage(page);
                                }
                            }, 3000);


                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure of the first request, network errors included, hides the progress
                // bar and shows "No data Found".
                progressBar.setVisibility(View.GONE);
                AddMember.showMessage(JoinMember.this, "No data Found", "e");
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
        // Each request is added to the activity's shared request queue.
        getRequestQueue().add(jsonArrayRequest);
    }

    /**
     * Requests the given page and appends its rows to the existing members list, then refreshes
     * the adapter; it depends on loadFirstPage having created both.
     */
    private void loadPage(int page) {
        String url = baseUrl + "/reports.php?gymid=" + gymId + "&type=joining&page=" + page + "&org_id=" + orgId;
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray r) {
                // Cleared before parsing; an empty array leaves the size unchanged, so the next
                // load-more callback requests the page after it.
                pagingState = "";
                for (int i = 0; i < r.length(); i++) {
                    MemberReport c = new MemberReport();
                    try {
                        JSONObject jsonObject = r.getJSONObject(i);
                        c.setRemark(jsonObject.getString("id"));
                        c.setIdSuffix(jsonObject.getString("mem_id"));
                        c.setIdPrefix(jsonObject.getString("m_prefix"));
                        c.setName(jsonObject.getString("member_name"));
                        c.setMobile(jsonObject.getString("cell_phone"));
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
                // Any failure of a later page shows a success-style "Loading Complete" message and
                // leaves pagingState at "one time", so no further page is requested.
                AddMember.showMessage(JoinMember.this, "Loading Complete", "s");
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
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up/Home closes the activity; the method returns true for every item.
            finish();
        }
        return true;
    }
}
