/*
 * Shows the full, paged wallet history. onCreate reads the same preferences as the wallet screen
 * and calls loadBalance. Only a balance response with a numeric "avail_amount" goes on to
 * loadPage, which fetches page 1, installs a new adapter and attaches a load-more listener. Each
 * accepted load-more trigger adds a null placeholder, waits three seconds, removes it, increments
 * page and calls loadMorePage, whose rows appendTransactions adds to the same list. The loadState
 * string allows only one extra page request at a time.
 */
package com.talvaza.commerce.wallet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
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
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.transaction.Transaction;
import com.talvaza.commerce.transaction.TransactionAdapter;
import com.talvaza.ggmsmultigym.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WHistory extends AppCompatActivity {
    RecyclerView.LayoutManager layoutManager;
    ProgressDialog progressDialog;
    RelativeLayout mainPage;
    private RecyclerView recyclerView;
    private TransactionAdapter adapter;
    List<Transaction> transactions;
    /**
     * loadState is "" while a further page may be requested. It is "Already Call" while one is
     * pending, and it stays that way after a page request fails.
     */
    String balance = "", loadState = "";
    String userId = "",userBaseUrl,gymSubsId,orgId;
    /**
     * Page number last requested. It starts at 1 for loadPage and is incremented before each
     * loadMorePage call.
     */
    int page = 1;
    TextView balanceView;
    private RequestQueue requestQueue;

    /**
     * Lazily creates the one Volley queue shared by the balance, first-page and further-page
     * requests.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /* Load balance */

    private void loadBalance(String userId) {
        // The dialog is not cancelable. The success path dismisses it whether or not
        // "avail_amount" is present or valid.
        progressDialog = ProgressDialog.show(WHistory.this, getString(StringResourceIds.loading), getString(StringResourceIds.p_wait), false, false);

        // The same balance endpoint the wallet screen uses; the history itself is requested only
        // from the success branch below.
        String Url = userBaseUrl +"/cart/check_avail_amount.php?user_id=" + userId + "&type=wallet&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("WalletBalance", Url);

        Request<String> stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("AvlMResponse", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.has("avail_amount")) {
                                balance = jsonObject.getString("avail_amount").trim();
                                balanceView.setText("₹" + roundToPlaces(Double.valueOf(balance), 1));

                                mainPage.setVisibility(View.VISIBLE);
                                progressDialog.dismiss();
                                // History loading is chained here, so a missing key, a non-numeric
                                // amount or a network error leaves the list unrequested. The
                                // dialog is dismissed first because loadPage replaces the
                                // progressDialog field with a new dialog.
                                loadPage(WHistory.this.userId, page);
                            } else {
                                // Without the key, only the dialog is dismissed: mainPage is left
                                // as it was, and no history is requested.
                                progressDialog.dismiss();
                            }


                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            // A non-numeric amount lands here after balance was already assigned,
                            // so the text update and the loadPage call are both skipped.
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();

                    }
                });
        // retry rethrows, so a timeout after 5000000 ms ends the request through the error
        // listener without a resend.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        queue().add(stringRequest);
    }

    private void loadPage(String userId, int page) {
        // A fresh non-cancelable dialog. The field now refers to it, and the listeners below
        // dismiss this instance.
        progressDialog = ProgressDialog.show(WHistory.this, getString(StringResourceIds.loading), getString(StringResourceIds.p_wait), false, false);


        // Uses the page argument, not the field; the only caller passes the field value 1.
        String Url = userBaseUrl +"/cart/manage_wallet.php?user_id=" + userId + "&page=" + page + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("FetchWalletPage", Url);

        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(Url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Page 1 replaces whatever the list held before.
                        transactions.clear();

                        for (int i = 0; i < response.length(); i++) {
                            Transaction transaction = new Transaction();
                            try {
                                JSONObject json = response.getJSONObject(i);
                                transaction.setSubject(json.getString("id"));
                                transaction.setTransactionId(json.getString("trans_id"));
                                transaction.setDescription(json.getString("type"));
                                transaction.setTitle(json.getString("title"));
                                transaction.setName(json.getString("subject"));
                                transaction.setWallet(json.getString("description"));
                                transaction.setType(json.getString("t_type"));
                                transaction.setAmount(json.getString("amount"));
                                transaction.setDate(json.getString("date"));
                                transaction.setStatus(json.getString("status"));

                                transactions.add(transaction);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A new adapter is created for each page-1 response. appendTransactions
                        // later relies on this instance being set.
                        adapter = new TransactionAdapter(WHistory.this, recyclerView, transactions);
                        recyclerView.setAdapter(adapter);


                        progressDialog.dismiss();

                        // The listener is attached only after the first page is shown, so no
                        // further page can be requested before page 1 has arrived.
                        adapter.setLoadMoreListener(new TransactionAdapter.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                // With four or fewer entries nothing more is requested; e.g. 3
                                // rows never lead to loadMorePage.
                                if (transactions.size() > 4) {
                                    if (loadState.equals("")) {

                                        // Set before anything else so that repeated triggers
                                        // during the delay or the request are ignored until a
                                        // later page succeeds.
                                        loadState = "Already Call";
                                        // A null placeholder is appended and announced at its
                                        // index, size - 1.
                                        transactions.add(null);
                                        adapter.notifyItemInserted(transactions.size() - 1);
                                        // new Handler() binds to the Looper of the thread running
                                        // onLoadMore. It runs the removal and the request after
                                        // 3000 ms.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The placeholder is still last, since nothing else
                                                // appends while loadState is set. After removal,
                                                // size equals its old index: with 10 rows the
                                                // placeholder sits at 10, is removed, and
                                                // notifyItemRemoved(10) follows.
                                                transactions.remove(transactions.size() - 1);
                                                adapter.notifyItemRemoved(transactions.size());
                                                // Incremented before the call, so the first
                                                // load-more asks for page 2.
                                                WHistory.this.page++;
                                                loadMorePage(WHistory.this.userId, WHistory.this.page);
                                            }
                                        }, 3000);

                                    }

                                }


                            }
                        });


                    }
                },
                (new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }));

        // Same single-attempt policy as the balance request: a timeout or error goes straight to
        // the error listener.
        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue().add(jsonArrayRequest);

    }

    /**
     * Fetches a further page without a dialog. Results go through appendTransactions onto the
     * existing list and adapter.
     */
    private void loadMorePage(String userId, int page) {
        String Url =  userBaseUrl+"/cart/manage_wallet.php?user_id=" + userId + "&page=" + page + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("FetchwalletPage", Url);

        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(Url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Cleared on any successful response, even an empty array, so the next
                        // accepted trigger asks for the following page number.
                        loadState = "";
                        appendTransactions(response);

                    }
                },
                (new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // loadState stays "Already Call" here, so after an error no further page
                        // is requested while this activity lives. The toast shows the
                        // l_data_compltd string.
                        CustomToast.makeText(getApplicationContext(), getString(StringResourceIds.l_data_compltd), CustomToast.LENGTH_SHORT, 1).show();

                    }
                }));

        jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 5000000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });
        queue().add(jsonArrayRequest);
    }

    /**
     * Same rounding as on the wallet screen. For example, 12.34 with places 1 becomes about 123.4,
     * rounds to 123 and returns 12.3; places 0 gives factor 1 and a plain Math.round.
     */
    public static double roundToPlaces(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Adds each decodable entry after the existing ones, using the same key-to-setter mapping as
     * loadPage; an entry missing a key is skipped. It needs the adapter that loadPage created,
     * which is notified and then has resetLoading called on it.
     */
    public void appendTransactions(JSONArray response) {

        for (int i = 0; i < response.length(); i++) {
            Transaction transaction = new Transaction();
            try {
                JSONObject json = response.getJSONObject(i);
                transaction.setSubject(json.getString("id"));
                transaction.setTransactionId(json.getString("trans_id"));
                transaction.setDescription(json.getString("type"));
                transaction.setTitle(json.getString("title"));
                transaction.setName(json.getString("subject"));
                transaction.setWallet(json.getString("description"));
                transaction.setType(json.getString("t_type"));
                transaction.setAmount(json.getString("amount"));
                transaction.setDate(json.getString("date"));
                transaction.setStatus(json.getString("status"));

                transactions.add(transaction);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
        adapter.resetLoading();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so this activity is not finished; it starts MWallet with a
        // slide transition instead.
        startActivity(new Intent(getBaseContext(), MWallet.class));
        overridePendingTransition(AnimRes.slide_in_left_1,AnimRes.slide_out_right_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_wallet_history_c);
        getSupportActionBar().setTitle(getString(StringResourceIds.w_history));

        /* User session */
        SharedPreferences preferences = WHistory.this.getSharedPreferences("App_Session", MODE_PRIVATE);
        // The user id comes from "App_Session" and the connection settings from "appSession";
        // absent values are empty strings.
        userId = preferences.getString("user_Id", "");

        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);
        userBaseUrl = sp.getString("userBaseUrl", "");
        gymSubsId = sp.getString("gymSubsID", "");
        String userGymUrl = sp.getString("userGymUrl", "");
        orgId = sp.getString("org_id", "");

        mainPage = (RelativeLayout) findViewById(ResourceIds2.r_main_page);
        balanceView = (TextView) findViewById(ResourceIds2.wal_avl_price);

        TextView t_trans = (TextView) findViewById(ResourceIds2.t_trans);
        recyclerView = (RecyclerView) findViewById(ResourceIds2.t_rec_view);

        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Created before loadBalance, whose success path leads to loadPage filling it.
        transactions = new ArrayList<>();
        loadBalance(userId);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no queue was created. Otherwise stop halts its
        // dispatchers, so queued requests are no longer processed.
        if (requestQueue != null) requestQueue.stop();
    }
}
