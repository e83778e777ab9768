/*
 * Shows a paged list of member transactions for the gym and organisation stored in the
 * "appSession" preferences. onCreate reads those session values, sets up the RecyclerView and a
 * Volley queue, then calls loadFirstPage. loadFirstPage fetches page 1, builds the adapter over
 * the transactions list and registers a load-more listener. When the adapter asks for more, a null
 * placeholder row is shown for three seconds, then loadTransactions fetches the next page into the
 * same list and notifies the adapter. The pagingState and pageNumber fields link these steps, so
 * the load-more path schedules only one further page until the previous one has answered
 * successfully.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.transactionReport.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.dashborad.activity.MainActivity;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;
import com.talvaza.ggmsmultigym.transactionreport.TransactionReport2;
import com.talvaza.ggmsmultigym.transactionreport.TransactionReportAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionReport extends AppCompatActivity {
    /**
     * Backing list shared with the adapter: loadFirstPage replaces it with a new object and
     * loadTransactions appends to it, so the adapter must be built after the replacement to see
     * the same list.
     */
    List<TransactionReport2> transactions = new ArrayList<>();
    String baseUrl,gymId,orgId;
    ProgressBar progressBar;
    RelativeLayout contentLayout;
    RecyclerView reportList;
    RecyclerView.LayoutManager layoutManager;
    TransactionReportAdapter adapter;
    /**
     * Empty means no page fetch is pending. It is set to a non-empty value when a fetch is
     * scheduled and reset only by a successful page response, so a failed page request leaves
     * further paging blocked.
     */
    String pagingState = "";
    RequestQueue requestQueue;
    /**
     * Back starts MainActivity with a slide animation and finishes this screen rather than popping
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(this,"");
        setContentView(R.layout.a_transaction_report);
        // requireNonNull throws at once if the applied theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle("Member Transaction");
        // Missing keys default to "", and these values go straight into the request URLs without
        // encoding.
        SharedPreferences preferences = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = preferences.getString("userBaseUrl","");
        gymId = preferences.getString("gymSubsID","");
        orgId = preferences.getString("selectedorgId","");
        contentLayout = findViewById(R.id.rel_content);
        progressBar = findViewById(R.id.pbar);
        // Content stays visible with the progress bar hidden only until loadFirstPage swaps them
        // while the first request runs.
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        reportList = findViewById(R.id.rv_report);
        reportList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(TransactionReport.this,LinearLayoutManager.VERTICAL,false);
        reportList.setLayoutManager(layoutManager);
        // The queue belongs to this activity and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(TransactionReport.this);
        loadFirstPage();
    }
    private void loadFirstPage() {
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // A fresh list drops any earlier rows; the current adapter keeps the old list until a new
        // adapter replaces it in onResponse.
        transactions = new ArrayList<>();
        String myurl = baseUrl + "/reports.php?gymid="+gymId+"&type=transaction&page=1&org_id="+orgId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(myurl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // If a key is missing, the JSONException is only logged and the partly filled row
                // is still added, so every array element yields one row.
                for (int i = 0; i < response.length(); i++) {
                    TransactionReport2 tr = new TransactionReport2();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        tr.setMemberName(jsonObject.getString("member_name"));
                        tr.setDebit(jsonObject.getString("debit"));
                        tr.setCredit(jsonObject.getString("credit"));
                        tr.setDue(jsonObject.getString("due"));
                        tr.setMemId(jsonObject.getString("mem_id"));
                        tr.setId(jsonObject.getString("id"));
                        tr.setMemberPrefix(jsonObject.getString("m_prefix"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    transactions.add(tr);
                }

                // A new adapter is built on each first-page load, and the load-more listener is
                // attached to that adapter only.
                adapter = new TransactionReportAdapter(TransactionReport.this, reportList, transactions);
                reportList.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                adapter.setOnLoadMoreListener(new TransactionReportAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {

                        // Paging starts only once the list holds 100 or more entries: after a
                        // first page of 100 rows a scroll triggers page 2, while after 40 rows no
                        // further page is ever requested.
                        if (transactions.size() > 99) {
                            if (pagingState.equals(""))
                            {
                                pagingState = "one time";
                                // null row acts as the loading placeholder while the next page is fetched
                                transactions.add(null);
                                adapter.notifyItemInserted(transactions.size() - 1);
                                // After 3000 ms the placeholder is removed before the fetch
                                // starts, so the null row never stays next to real data.
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        transactions.remove(transactions.size() - 1);
                                        // After removal the size equals the removed index: 100
                                        // rows plus the null make 101, the null sits at index 100,
                                        // and the new size is 100.
                                        adapter.notifyItemRemoved(transactions.size());
                                        // pageNumber starts at 1, so the first load-more requests
                                        // page 2, the next page 3, and so on.
                                        pageNumber++;
                                        loadTransactions(pageNumber);
                                    }
                                }, 3000);
                            }

                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure both the content and the progress bar are hidden, leaving only the
                // message on screen.
                contentLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                AddMember.showMessage(TransactionReport.this, "No Data Found!", "e");
            }
        });
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Timeout and retry count are returned as fixed values; retry() rethrows, so a
                // failed attempt goes to the error listener.
                return 500000;
            }
            @Override
            public int getCurrentRetryCount() {
                return 500000000;
            }
            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Last page requested; incremented only in the load-more runnable, never reset, since
     * loadFirstPage always fetches page 1 directly.
     */
    int pageNumber = 1;
    /**
     * Appends one page of rows to transactions and refreshes the existing adapter, so it needs the
     * adapter created by loadFirstPage.
     */
    private void loadTransactions(int page){
        String myurl = baseUrl + "/reports.php?gymid="+gymId+"&type=transaction&page="+page+"&org_id="+orgId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(myurl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Clearing pagingState before parsing lets the next load-more call schedule
                // another page.
                pagingState = "";
                for (int i = 0; i < response.length(); i++) {
                    TransactionReport2 tr = new TransactionReport2();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        tr.setMemberName(jsonObject.getString("member_name"));
                        tr.setDebit(jsonObject.getString("debit"));
                        tr.setCredit(jsonObject.getString("credit"));
                        tr.setDue(jsonObject.getString("due"));
                        tr.setMemId(jsonObject.getString("mem_id"));
                        tr.setId(jsonObject.getString("id"));
                        tr.setMemberPrefix(jsonObject.getString("m_prefix"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    transactions.add(tr);

                }
                // A full data refresh follows the appended rows, then resetLoadingState lets the
                // adapter fire onLoadMore again.
                adapter.notifyDataSetChanged();
                adapter.resetLoadingState();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure of a later page is shown with the "s" message type, and pagingState
                // is not cleared, so no further page is requested.
                AddMember.showMessage(TransactionReport.this, "Loading data completed", "s");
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
        requestQueue.add(jsonArrayRequest);
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so pending requests are not delivered after the
        // activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }
    /**
     * Returns true for every item, so no selection falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
        }
        return true;
    }
}
