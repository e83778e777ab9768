/*
 * Shows the cashback wallet's balance and its recent transactions, with an image that leads back
 * to shopping. onCreate reads session and server settings, creates one ProgressDialog and fires
 * two independent requests. loadWalletBalance writes the rounded balance. loadWalletHistory passes
 * its array to populateHistory, which builds a fresh list and adapter and decides whether the
 * recent-history section and the view-all link show. Both requests share the dialog and the lazily
 * created queue, which onDestroy stops.
 */
package com.talvaza.commerce.cashback;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.other.TransitionHelper;
import com.talvaza.commerce.transaction.Transaction;
import com.talvaza.commerce.transaction.TransactionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import com.android.volley.Request;

public class CBWallet extends AppCompatActivity {

    /**
     * One dialog shared by both requests; whichever reply arrives first dismisses it, even while
     * the other is still pending.
     */
    ProgressDialog progressDialog;
    TextView balanceText, viewAllText;
    private RecyclerView historyRecyclerView;
    private TransactionAdapter historyAdapter;
    RecyclerView.LayoutManager layoutManager;
    List<Transaction> transactions;
    /**
     * The two response layouts are looked up after the history request is queued. Volley delivers
     * responses on the main thread, so they are assigned by the time the listener runs.
     */
    LinearLayout emptyHistoryLayout, nonEmptyHistoryLayout, recentHistoryLayout;
    ImageView startShoppingImage;
    String userId, baseUrl, orgId, gymSubsId, availableBalance;
    ProgressBar progressBar;
    private RequestQueue requestQueue;

    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    private void loadWalletBalance(String userId1){
        String url;

        progressDialog.show();

        // type=cbwallet is sent with the user id exactly as passed in.
        url = baseUrl + "/cart/check_avail_amount.php?user_id=" + userId1 + "&type=cbwallet&gymid=" + gymSubsId + "&org_id=" + orgId;

        Log.e("WalletBal", url);

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so a reply without "avail_amount" closes the dialog
                // and leaves the balance text unchanged.
                progressDialog.dismiss();

                Log.e("AvlMResponse", response);

                JSONObject wallObj;
                try {
                    wallObj = new JSONObject(response);
                    if (wallObj.has("avail_amount")) {
                        availableBalance = wallObj.getString("avail_amount").trim();
                        // Trimmed and rounded to one decimal: "99.96" becomes 100.0, shown after
                        // the rupee sign.
                        balanceText.setText("\u20B9" + roundToPlaces(Double.valueOf(availableBalance), 1));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            // Errors dismiss the dialog and tell the user the balance could not be loaded.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(CBWallet.this, "Unable to load balance", Toast.LENGTH_SHORT).show();
            }
        });

        // retry rethrows the error, so Volley makes no second attempt and calls the error
        // listener; the single attempt may wait up to 5,000,000 ms.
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

    public static double roundToPlaces(double value, int i) {
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, i);
        value *= factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public void loadWalletHistory(String user) {

        progressDialog.show();

        // No page parameter is sent, so the server decides how many rows come back.
        String url = baseUrl + "/cart/manage_cbwallet.php?user_id=" + user + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("PaymentDetail", url);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        Log.e("WalletResponse", String.valueOf(response));
                        // The layouts switch to the non-empty state on every successful reply,
                        // even an empty array; populateHistory hides the recent-history section
                        // itself when there are no rows.
                        progressDialog.dismiss();
                        populateHistory(response);
                        emptyHistoryLayout.setVisibility(View.GONE);
                        nonEmptyHistoryLayout.setVisibility(View.VISIBLE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the dialog closes and both response layouts keep their current
                // visibility.
                progressDialog.dismiss();

            }
        });
        // First timeout 500,000 ms, one retry, backoff multiplier 1. The retry's timeout grows by
        // 500,000 × 1 to 1,000,000 ms, so there are at most two attempts.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1));
        queue().add(jsonArrayRequest);
    }

    public void populateHistory(JSONArray response) {
        // A new list on each call, so rows from an earlier response are dropped and the new
        // adapter sees only this reply.
        transactions = new ArrayList<>();

        for (int i = 0; i < response.length(); i++) {
            Transaction transaction = new Transaction();
            try {
                // Keys go into differently named setters, for example "type" into setDescription
                // and "subject" into setName. A row missing any key throws and is skipped.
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

        historyAdapter = new TransactionAdapter(this, historyRecyclerView, transactions);
        historyRecyclerView.setAdapter(historyAdapter);

        // With 5 or more rows the view-all link shows and with 4 or fewer it hides. With 0 rows
        // the recent-history section hides, and with 1 or more it shows.
        if (transactions.size() > 4) {
            viewAllText.setVisibility(View.VISIBLE);
        } else {
            viewAllText.setVisibility(View.GONE);
        }

        if (transactions.size() < 1) {
            recentHistoryLayout.setVisibility(View.GONE);
        } else {
            recentHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.a_cb_wallet_c);

        SharedPreferences pref1 = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = pref1.getString("user_Id", "");
        pref1.getString("user_Name", "");
        pref1.getString("user_Mobile", "");
        pref1.getString("user_Email", "");

        SharedPreferences appPref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appPref.getString("userBaseUrl", "");
        gymSubsId = appPref.getString("gymSubsID", "");
        appPref.getString("userGymUrl", "");
        orgId = appPref.getString("org_id", "");

        getSupportActionBar().setTitle("CashBack Wallet");

        // Created once here, before either loader calls show on it.
        progressDialog = new ProgressDialog(this);

        progressBar = findViewById(ResourceIds2.p_bar);
        progressBar.setVisibility(View.GONE);


        viewAllText = findViewById(ResourceIds2.view_all);
        recentHistoryLayout = findViewById(ResourceIds2.lin_wall_history);
        // Starts hidden; populateHistory reveals it once at least one row has been parsed.
        recentHistoryLayout.setVisibility(View.GONE);

        startShoppingImage = findViewById(ResourceIds2.iv_start_shopping);

        startShoppingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The transition starts from the tapped view in the primary colour; MainActivity
                // is started only when its callback reports the end.
                TransitionHelper.TransitionBuilder tt = TransitionHelper.begin(CBWallet.this, v);
                tt.setColor(ColorResources.colorPrimary);
                tt.setCallback(new TransitionHelper.TransitionCallback() {

                    @Override
                    public void onTransitionEnd() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions.makeSceneTransitionAnimation(CBWallet.this).toBundle();
                        }
                        Intent in = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(in);
                    }

                });


            }
        });

        balanceText = findViewById(ResourceIds2.wal_avl_price);

        // balanceText is assigned just above, before the balance listener writes to it.
        loadWalletBalance(userId);

        // The recycler and its layout manager are set up before loadWalletHistory, whose reply
        // attaches the adapter.
        historyRecyclerView = findViewById(ResourceIds2.wall_recent_rv);
        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager(layoutManager);


        // The user id is trimmed for the history request only; the balance request received it
        // untrimmed.
        loadWalletHistory(userId.trim());

        emptyHistoryLayout = findViewById(ResourceIds2.ll_response_false);
        nonEmptyHistoryLayout = findViewById(ResourceIds2.ll_response_true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers if any request created it.
        if (requestQueue != null) requestQueue.stop();
    }
}
