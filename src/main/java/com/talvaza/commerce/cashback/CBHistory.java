/*
 * Shows the cashback wallet's balance and a paged list of its transactions. The calls are chained:
 * onCreate reads the user, server URL, gym and organisation ids, then loadWalletBalance fetches
 * the balance. Only when that reply carries "avail_amount" does it call loadHistoryPage for page
 * 1. That page refills the shared transactions list, sets a fresh TransactionAdapter and registers
 * a load-more listener. After a placeholder row and a three-second delay, the listener advances
 * pageNumber and calls loadNextPage, whose rows appendHistory adds to the same list. loadMoreState
 * keeps page loads from overlapping.
 */
package com.talvaza.commerce.cashback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.ggmsmultigym.toast.CustomToast;
import com.talvaza.commerce.transaction.Transaction;
import com.talvaza.commerce.transaction.TransactionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import com.android.volley.Request;

public class CBHistory extends AppCompatActivity {


    /**
     * Reassigned by each ProgressDialog.show call; the balance listener dismisses its dialog
     * before loadHistoryPage shows a new one.
     */
    ProgressDialog progressDialog;
    TextView balanceText;
    private RecyclerView historyRecyclerView;
    private TransactionAdapter historyAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * One list shared by the adapter and both page loaders; while a page is pending it briefly
     * holds a null placeholder at its end.
     */
    List<Transaction> transactions;
    String userId = "";

    /**
     * loadMoreState is "" when a further page may be requested and "Already Call" while one is
     * pending.
     */
    String baseUrl, orgId, gymSubsId, availableBalance = "", loadMoreState = "";
    RelativeLayout mainLayout;
    /**
     * Last page number requested; starts at 1 and rises by one on each load-more.
     */
    int pageNumber = 1;
    private RequestQueue requestQueue;

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    private void loadWalletBalance(String userId1) {
        String url;

        // Shown as not cancelable, so neither back nor a touch outside closes it; only a listener
        // below dismisses it.
        progressDialog = ProgressDialog.show(this, getResources().getString(StringResourceIds.pls_wait), "", false, false);

        url = baseUrl + "/cart/check_avail_amount.php?user_id=" + userId1 + "&type=wallet&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("WalletBalHis",url);

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("AvlMResponse", response);

                JSONObject wallObj;
                try {
                    wallObj = new JSONObject(response);
                    if (wallObj.has("avail_amount")) {
                        // The amount is trimmed and rounded to one decimal, so " 120.46 " is shown
                        // as 120.5 after the rupee sign. An empty or non-numeric amount throws
                        // NumberFormatException, which is caught below.
                        availableBalance = wallObj.getString("avail_amount").trim();
                        balanceText.setText("\u20B9" + roundToPlaces(Double.valueOf(availableBalance), 1));
                        // The main layout is revealed and the history requested only on this path,
                        // so a reply without "avail_amount" shows neither.
                        mainLayout.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                        // Passes the fields userId and pageNumber, which hold the session user and
                        // 1 on this first call.
                        loadHistoryPage(userId, pageNumber);
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });


        // Retry policy with a 5,000,000 ms timeout (about 83 minutes) and a retry hook that
        // rethrows, so a failed attempt reaches the error listener.
        jsonObjReq.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000000;
            }

            @Override
            public int getCurrentTimeout() {
                return 5000000;
            }
        });

        queue().add(jsonObjReq);
    }

    /**
     * The parameters shadow the fields of the same names, which is why the load-more code below
     * writes CBHistory.this.pageNumber and passes CBHistory.this.userId.
     */
    private void loadHistoryPage(String userId, int pageNumber) {

        String url;

        progressDialog = ProgressDialog.show(this, getResources().getString(StringResourceIds.pls_wait), "", false, false);

        // The first page comes from manage_cbwallet.php with the given page number.
        url = baseUrl + "/cart/manage_cbwallet.php?user_id=" + userId + "&page=" + pageNumber + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("FetchFirstHis",url);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Clearing first makes this a full reload: afterwards the list holds only
                        // this response's rows.
                        transactions.clear();

                        for (int i = 0; i < response.length(); i++) {
                            Transaction transaction = new Transaction();
                            try {
                                // Each key is copied into a differently named setter, for example
                                // "id" into setSubject and "description" into setWallet, and the
                                // adapter's view of each field depends on this pairing. A row
                                // missing any key throws and is skipped.
                                JSONObject jb = response.getJSONObject(i);
                                transaction.setSubject(jb.getString("id"));
                                transaction.setTransactionId(jb.getString("trans_id"));
                                transaction.setDescription(jb.getString("type"));
                                transaction.setTitle(jb.getString("title"));
                                transaction.setName(jb.getString("subject"));
                                transaction.setWallet(jb.getString("description"));
                                transaction.setType(jb.getString("t_type"));
                                transaction.setAmount(jb.getString("amount"));
                                transaction.setDate(jb.getString("date"));
                                transaction.setStatus(jb.getString("status"));

                                transactions.add(transaction);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A new adapter is built for each response, so the load-more listener has
                        // to be registered on it afterwards.
                        historyAdapter = new TransactionAdapter(CBHistory.this, historyRecyclerView, transactions);
                        historyRecyclerView.setAdapter(historyAdapter);
                        progressDialog.dismiss();

                        historyAdapter.setLoadMoreListener(new TransactionAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // add a null placeholder while the next page loads
                                if (transactions.size() > 4 && loadMoreState.equals("")) {
                                    // More than four rows are required, so a short first page
                                    // never pages. Setting the state blocks further calls until
                                    // loadNextPage receives a response.
                                    loadMoreState = "Already Call";
                                    transactions.add(null);
                                    historyAdapter.notifyItemInserted(transactions.size() - 1);

                                    // The placeholder stays for 3000 ms before the next page is
                                    // requested.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // remove the placeholder
                                            transactions.remove(transactions.size() - 1);
                                            // After the removal, size equals the placeholder's old
                                            // index. With ten rows the placeholder sat at 10, size
                                            // drops from 11 to 10, and position 10 is reported
                                            // removed.
                                            historyAdapter.notifyItemRemoved(transactions.size());

                                            // The field itself is advanced, so successive
                                            // load-mores ask for page 2, then 3, and so on.
                                            CBHistory.this.pageNumber = CBHistory.this.pageNumber + 1;

                                            loadNextPage(CBHistory.this.userId, CBHistory.this.pageNumber);
                                        }
                                    }, 3000);
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

        // retry rethrows on the first failure, so no second attempt is made whatever count is
        // reported.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000000;
            }

            @Override
            public int getCurrentTimeout() {
                return 5000000;
            }
        });

        queue().add(jsonArrayRequest);

    }

    private void loadNextPage(String userId, int pageNumber) {

        String url;
        // Later pages are read from manage_wallet.php with the advanced page number.
        url = baseUrl + "/cart/manage_wallet.php?user_id=" + userId + "&page=" + pageNumber + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("FetchSPageUrl",url);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The state is reset before appending, so the next scroll to the end can
                        // request another page.
                        loadMoreState = "";
                        appendHistory(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On error loadMoreState stays "Already Call", so this screen requests no further
                // pages, and the user sees the loading-complete message.
                CustomToast.makeText(CBHistory.this.getApplicationContext(), getResources().getString(StringResourceIds.loading_complete), CustomToast.LENGTH_SHORT, Toast.LENGTH_LONG).show();

            }
        });

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000000;
            }

            @Override
            public int getCurrentTimeout() {
                return 5000000;
            }
        });

        queue().add(jsonArrayRequest);

    }

    /**
     * Scales by 10^i, rounds half up to a long and scales back: 7.25 with i = 1 becomes 72.5,
     * rounds to 73 and returns 7.3. A negative i throws IllegalArgumentException.
     */
    public static double roundToPlaces(double value, int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, i);
        value *= factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Adds rows to the end of the shared list, keeping earlier pages. It uses the same
     * key-to-setter pairing as loadHistoryPage and skips any row with a missing key.
     */
    public void appendHistory(JSONArray response) {

        for (int i = 0; i < response.length(); i++) {
            Transaction transaction = new Transaction();
            try {
                JSONObject jb = response.getJSONObject(i);
                transaction.setSubject(jb.getString("id"));
                transaction.setTransactionId(jb.getString("trans_id"));
                transaction.setDescription(jb.getString("type"));
                transaction.setTitle(jb.getString("title"));
                transaction.setName(jb.getString("subject"));
                transaction.setWallet(jb.getString("description"));
                transaction.setType(jb.getString("t_type"));
                transaction.setAmount(jb.getString("amount"));
                transaction.setDate(jb.getString("date"));
                transaction.setStatus(jb.getString("status"));

                transactions.add(transaction);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // notifyDataSetChanged redraws every row rather than only the appended range.
        historyAdapter.notifyDataSetChanged();
        historyAdapter.resetLoading();
    }

    /**
     * Back opens the shop's home and closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i);
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.a_cbhistory_c);

        getSupportActionBar().setTitle(getResources().getString(StringResourceIds.cb_history_title));



        // Missing keys become empty strings, which are later sent as empty query parameters.
        SharedPreferences pref1 = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = pref1.getString("user_Id", "");

        SharedPreferences appPref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appPref.getString("userBaseUrl", "");
        gymSubsId = appPref.getString("gymSubsID", "");
        appPref.getString("userGymUrl", "");
        orgId = appPref.getString("org_id", "");

        mainLayout = findViewById(ResourceIds2.r_main_page);
        balanceText = findViewById(ResourceIds2.wal_avl_price);
        TextView transactionHistoryText = findViewById(ResourceIds2.t_trans);
        historyRecyclerView = findViewById(ResourceIds2.t_rec_view);
        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        // The list must exist before loadWalletBalance starts the chain that ends with
        // loadHistoryPage clearing and filling it.
        transactions = new ArrayList<>();


        // Starts the chain; the history is requested only from this call's success listener.
        loadWalletBalance(userId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers if any request created it.
        if (requestQueue != null) requestQueue.stop();
    }

}
