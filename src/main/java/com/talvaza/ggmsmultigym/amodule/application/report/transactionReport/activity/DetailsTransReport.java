/*
 * Shows one member's transactions page by page, together with a running balance. onCreate reads
 * the session values and the member id and name from the launching intent. loadFirstPage then
 * requests page 1 of transact_data, builds the TransactionDetailAdapter and registers a load-more
 * listener. Once at least 100 rows are loaded, that listener appends a placeholder, waits three
 * seconds and calls loadTransactions with the next page. loadTransactions appends rows to the same
 * transactions list and refreshes the adapter. Both loaders add each row's total into the shared
 * totalAmount field, which the due text shows.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.transactionReport.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.talvaza.ggmsmultigym.transactiondetail.TransactionDetailAdapter;
import com.talvaza.ggmsmultigym.transactiondetail.TransactionDetail;
import com.talvaza.ggmsmultigym.helper.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsTransReport extends AppCompatActivity {
    private RequestQueue requestQueue;
    String baseUrl,gymId,orgId;
    RecyclerView reportList;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by the first load and every later page; the adapter works on this same list, so rows
     * are appended rather than replaced.
     */
    List<TransactionDetail> transactions;
    /**
     * The last page requested; the load-more callback increments it before passing it on.
     */
    int page = 1;
    /**
     * Empty means no page load is pending. It is set to one time while a page is queued and
     * cleared only when a page response arrives.
     */
    String loadingState = "";
    TransactionDetailAdapter transactionAdapter;
    LinearLayout bottomLayout;
    TextView dueText;
    ProgressBar progressBar;
    RelativeLayout contentLayout;
    String memberId = "";
    /**
     * Running balance over every loaded row: Credit rows subtract their total and every other type
     * adds it.
     */
    double totalAmount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyTheme(DetailsTransReport.this,"");
        setContentView(R.layout.a_details_trans_report);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Member Transaction");
        SharedPreferences sharedPreferences = getSharedPreferences("appSession", MODE_PRIVATE);
        baseUrl = sharedPreferences.getString("userBaseUrl","");
        gymId = sharedPreferences.getString("gymSubsID","");
        orgId = sharedPreferences.getString("selectedorgId","");
        dueText = findViewById(R.id.tv_due);
        contentLayout = findViewById(R.id.rel_content);
        progressBar = findViewById(R.id.pbar);
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        bottomLayout = findViewById(R.id.ll_bottom);
        reportList = findViewById(R.id.rv_report);
        reportList.setNestedScrollingEnabled(false);
        bottomLayout.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(DetailsTransReport.this, LinearLayoutManager.VERTICAL, false);
        reportList.setLayoutManager(layoutManager);
        // Replaces the title set above with the member name passed in the intent.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getIntent().getStringExtra("name"));
        // mid from the intent selects whose transactions are fetched; it goes into every page URL.
        memberId = getIntent().getStringExtra("mid");
        loadFirstPage();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    private void loadFirstPage(){
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        transactions = new ArrayList<>();
        // Page 1 is fixed here; later pages go through loadTransactions.
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/reports.php?gymid=" + gymId+"&type=transact_data&member_id=" + memberId+"&page=1&org_id="+orgId, new Response.Listener<JSONArray>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    TransactionDetail detail = new TransactionDetail();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        detail.setDate(obj.getString("entry_date"));
                        detail.setType(obj.getString("type"));
                        // The invoice column joins the invoice number and plan name, for example
                        // INV12 (Gold).
                        detail.setInvoiceNo(obj.getString("invoice_no")+" ("+obj.getString("plan_name")+")");
                        detail.setInvoiceAmount(obj.getString("amount"));
                        detail.setTotal(obj.getString("total"));
                        // A tax_amount that is empty or the text null is shown as a dash.
                        if (obj.getString("tax_amount") != null && !obj.getString("tax_amount").equals("null") && !obj.getString("tax_amount").isEmpty()) {
                            detail.setTax(obj.getString("tax_amount"));
                        } else {
                            detail.setTax("-");
                        }
                        // Worked example: starting from 0, a non-Credit row with total 500
                        // followed by a Credit row with total 200 leaves totalAmount at 300. Only
                        // JSONException is caught, so total must parse as a number.
                        if (obj.getString("total") != null && !obj.getString("total").equals("null") && !obj.getString("total").isEmpty()) {
                            if((obj.getString("type")).equals("Credit")) {
                                totalAmount -= Double.parseDouble(obj.getString("total"));
                            }else {
                                totalAmount += Double.parseDouble(obj.getString("total"));
                            }
                        } else {
                            totalAmount += 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The add sits outside the try, so an object that throws part way still adds a
                    // row holding only the fields set before the missing key.
                    transactions.add(detail);
                }
                transactionAdapter = new TransactionDetailAdapter(DetailsTransReport.this, reportList, transactions);
                reportList.setAdapter(transactionAdapter);
                // Shows the total from the first page; later pages refresh this text as they
                // load.
                dueText.setText(totalAmount+"");
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                transactionAdapter.setOnLoadMoreListener(new TransactionDetailAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // More pages are requested only once the list holds at least 100 rows and
                        // no page load is pending.
                        if (transactions.size() > 99) {
                            if (loadingState.equals("")){
                                loadingState = "one time";
                                // A null entry is appended and announced as inserted at the end of
                                // the list before the delayed fetch.
                                transactions.add(null);
                                transactionAdapter.notifyItemInserted(transactions.size() - 1);
                                // A Handler built with no looper argument posts to the current
                                // thread, the main thread here, after 3000 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The placeholder is removed first. For example, with 100
                                        // rows plus the null at index 100, removal leaves size
                                        // 100, which is the index reported as removed.
                                        transactions.remove(transactions.size() - 1);
                                        transactionAdapter.notifyItemRemoved(transactions.size());
                                        // ++page moves the field forward before the call, so the
                                        // first load-more asks for page 2.
                                        loadTransactions(++page);
                                    }

                                }, 3000);
                            }
                        }
                    }
                });
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                contentLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                AddMember.showMessage(DetailsTransReport.this, "No Data Found", "e");
            }
        });
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentRetryCount() {
                // retry rethrows, so this count has no effect; the timeout below is read as
                // milliseconds, about 500 seconds.
                return 500000000;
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
        queue().add(request);
    }

    private void loadTransactions(int page) {
        JsonArrayRequest request = new JsonArrayRequest(baseUrl + "/reports.php?gymid=" + gymId+"&type=transact_data&member_id=" + memberId+"&page="+page+"&org_id="+orgId, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Clearing the state here lets the next scroll to the end request the following
                // page.
                loadingState = "";
                for (int i = 0; i < response.length(); i++) {
                    TransactionDetail detail = new TransactionDetail();
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        detail.setDate(obj.getString("entry_date"));
                        detail.setType(obj.getString("type"));
                        detail.setInvoiceNo(obj.getString("invoice_no")+" ("+obj.getString("plan_name")+")");
                        detail.setInvoiceAmount(obj.getString("amount"));
                        detail.setTotal(obj.getString("total"));
                        if (obj.getString("tax_amount") != null && !obj.getString("tax_amount").equals("null") && !obj.getString("tax_amount").isEmpty()) {
                            detail.setTax(obj.getString("tax_amount"));
                        } else {
                            detail.setTax("-");
                        }
                        if (obj.getString("total") != null && !obj.getString("total").equals("null") && !obj.getString("total").isEmpty()) {
                            if((obj.getString("type")).equals("Credit")) {
                                totalAmount -= Double.parseDouble(obj.getString("total"));
                            }else {
                                totalAmount += Double.parseDouble(obj.getString("total"));
                            }
                        } else {
                            totalAmount += 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    transactions.add(detail);
                }
                // Rows were appended to the list the adapter already holds, so a full refresh
                // covers them; setLoaded is then called on the adapter.
                transactionAdapter.notifyDataSetChanged();
                transactionAdapter.setLoaded();
                dueText.setText(String.valueOf(totalAmount));
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure on a later page is reported as the end of the data. loadingState
                // stays set, so the listener requests no further pages.
                AddMember.showMessage(DetailsTransReport.this, "Loading data completed", "s");
            }
        });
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
        queue().add(request);
    }

    private RequestQueue queue() {
        // One queue per screen instance, shared by every page request.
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
