/*
 * Shows the user's wallet balance and recent transactions. onCreate reads the server base URL, gym
 * id and org id from "appSession" and the user id from "App_Session", then sends two Volley
 * requests through one lazily created queue. The POST to check_avail_amount.php writes the rounded
 * balance into balanceView and reveals mainPage. The GET to manage_wallet.php hands its JSON array
 * to showTransactions, which rebuilds the recent list. Both requests share one ProgressDialog, so
 * the first response to arrive dismisses it; the fetched balance string is later passed to
 * AddMoneyPopup.
 */
package com.talvaza.commerce.wallet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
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
import com.talvaza.commerce.activity.MainActivity;
import com.talvaza.commerce.transaction.Transaction;
import com.talvaza.commerce.transaction.TransactionAdapter;
import com.talvaza.commerce.wallet.AddMoneyPopup;
import com.talvaza.commerce.wallet.WalletCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MWallet extends AppCompatActivity implements WalletCallback {
    TextView viewAll, balanceView;
    LinearLayout historyLayout, addMoneyLayout;
    RecyclerView.LayoutManager layoutManager;
    ProgressDialog progressDialog;
    RelativeLayout mainPage;
    /**
     * Last trimmed "avail_amount" string from the server. It stays null until a balance response
     * with that key arrives, and it is the value the add-money popup receives.
     */
    String balance;
    private RecyclerView recyclerView;
    private TransactionAdapter adapter;
    /**
     * Backing list for the recent-history adapter. It is created in onCreate before loadHistory
     * runs, and each showTransactions call clears and refills it.
     */
    List<Transaction> transactions;
    String userId,userBaseUrl,gymSubsId,orgId;
    CardView addMoneyCard;
    AddMoneyPopup addMoneyPresenter;
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on first use and reuses it for every request of this activity, so
     * onDestroy has one queue to stop.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    /**
     * Posts a balance query built from the session values read in onCreate. The dialog is
     * dismissed on a response or on a network error. A response
     * without "avail_amount" leaves mainPage hidden.
     */
    private void loadAvailableAmount(String userId) {
      // loadHistory shows this same dialog instance as well; showing an already visible dialog
      // just keeps it, and whichever of the two responses comes first dismisses it.
      progressDialog.show();
        // The parameters travel in the query string even though the request is a POST. Empty
        // preferences, the default from onCreate, still produce the keys, e.g. "&gymid=&org_id=".
        String Url = userBaseUrl +"/cart/check_avail_amount.php?user_id=" + userId + "&type=wallet&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("wallet", Url);

        Request<String> stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("AvlMResponse", response);
                        try {
                            JSONObject jsonObject=new JSONObject(response);

                            if(jsonObject.has("avail_amount")) {
                                balance=jsonObject.getString("avail_amount").trim();
                                // Double.valueOf throws NumberFormatException on a non-numeric
                                // amount, and that exception is caught below. For example,
                                // "1234.56" is displayed as ₹1234.6.
                                balanceView.setText("₹"+roundToPlaces(Double.valueOf(balance), 1));

                                mainPage.setVisibility(View.VISIBLE);
                            }




                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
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
        // Volley waits up to 5000000 ms per attempt, and retry rethrows the error it is given. A
        // timeout therefore fails the request at once through onErrorResponse instead of resending
        // it.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5000000;
            }

            @Override
            public int getCurrentRetryCount() {
                // The count has no effect on resending, because retry always throws.
                return 5000000;
            }

            @Override
            public void retry(VolleyError volleyError) throws VolleyError {
                throw volleyError;
            }
        });

        queue().add(stringRequest);
    }

    /**
     * Scales by 10^places, rounds with Math.round (halves go up), and scales back. For example,
     * 2.25 with places 1 becomes 22.5, rounds to 23 and returns 2.3. A negative places is
     * rejected, since casting 10^-1 to long would make the factor 0.
     */
    public static double roundToPlaces(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /* Load History */

    public void loadHistory(String userId) {
        // Sent as a GET through JsonArrayRequest. onCreate passes the user id trimmed here, while
        // loadAvailableAmount receives it untrimmed.
        progressDialog.show();
        String Url = userBaseUrl +"/cart/manage_wallet.php?user_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("WalletHis", Url);
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(Url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray responce) {
                        Log.e("WalletResponse", String.valueOf(responce));
                        progressDialog.dismiss();
                        showTransactions(responce);
                    }
                },
                (new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }));

        // DefaultRetryPolicy(500000, 1, 1) allows one resend. The first attempt waits 500000 ms;
        // after a timeout, backoff multiplier 1 adds 500000 * 1, so the second attempt waits
        // 1000000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1));
        queue().add(jsonArrayRequest);
    }

    /**
     * Replaces the list contents with the array's entries. JSON keys map onto setters as written,
     * e.g. "id" to setSubject and "description" to setWallet. An entry missing any key throws
     * JSONException before add, so only that entry is dropped. An empty array leaves the list
     * empty and hides both viewAll and historyLayout.
     */
    public void showTransactions(JSONArray response) {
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
        // Each call builds a new adapter over the same list object instead of notifying the old
        // one.
        adapter = new TransactionAdapter(MWallet.this, recyclerView, transactions);
        recyclerView.setAdapter(adapter);

        // viewAll appears only for more than four entries: five entries show it, four hide it.
        if (transactions.size() > 4) {
            viewAll.setVisibility(View.VISIBLE);
        } else {
            viewAll.setVisibility(View.GONE);
        }

// One entry is enough to show the history section that onCreate hid.
if(transactions.size()>=1){
    historyLayout.setVisibility(View.VISIBLE);
}else {
    historyLayout.setVisibility(View.GONE);

}

    }

    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished. Back starts
        // MainActivity with a slide-from-left transition instead.
        startActivity(new Intent(getBaseContext(), MainActivity.class));
        overridePendingTransition(AnimRes.slide_in_left_1,AnimRes.slide_out_right_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_manage_wallet_c);
        getSupportActionBar().setTitle(getString(StringResourceIds.wallet));
        // The activity serves as both the popup's context and its WalletCallback.
        addMoneyPresenter=new AddMoneyPopup(this,this);


        historyLayout = (LinearLayout) findViewById(ResourceIds2.lin_wall_history);
        historyLayout.setVisibility(View.GONE);


        // Connection settings come from "appSession" and the user identity from the separately
        // named "App_Session". Every value defaults to an empty string when absent.
        SharedPreferences sp = getSharedPreferences("appSession", MODE_PRIVATE);
        userBaseUrl = sp.getString("userBaseUrl", "");
        gymSubsId = sp.getString("gymSubsID", "");
        String userGymUrl = sp.getString("userGymUrl", "");
        orgId = sp.getString("org_id", "");

        /* User session */
        SharedPreferences preferences = MWallet.this.getSharedPreferences("App_Session", MODE_PRIVATE);
        userId = preferences.getString("user_Id", "");
        String userName = preferences.getString("user_Name", "");
        String userMobile = preferences.getString("user_Mobile", "");
        String userEmail = preferences.getString("user_Email", "");


        // One dialog instance, shared by both requests started below.
        progressDialog = new ProgressDialog(MWallet.this);

        mainPage = (RelativeLayout) findViewById(ResourceIds2.r_main_page);


        CardView viewGroupManageServices = (CardView) findViewById(ResourceIds2.card_header);
        TextView textViewManageServicesHeading = (TextView) findViewById(ResourceIds2.wal_header);
        balanceView = (TextView) findViewById(ResourceIds2.wal_avl_price);
        addMoneyCard=(CardView)findViewById(ResourceIds2.card_add_money);
        addMoneyLayout=(LinearLayout)findViewById(ResourceIds2.lin_add_money);

        viewAll = (TextView) findViewById(ResourceIds2.view_all);

        // Started before recyclerView and transactions are assigned. Its callbacks touch only
        // balanceView, mainPage, balance and the dialog, and Volley delivers them on the main
        // thread after onCreate returns.
        loadAvailableAmount(userId);

        recyclerView = (RecyclerView) findViewById(ResourceIds2.wall_recent_rv);

        layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Must exist before loadHistory below, because showTransactions clears and fills it.
        transactions = new ArrayList<>();

        // The card and the inner layout both open the same popup with the current balance, which
        // is still null if no balance response has arrived.
        addMoneyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMoneyPresenter.createPopup(MWallet.this,addMoneyLayout,balance);
            }
        });
        addMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMoneyPresenter.createPopup(MWallet.this,addMoneyLayout,balance);
            }
        });
        /* Wallet History */

        loadHistory(userId.trim());
        viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), WHistory.class));
                overridePendingTransition( AnimRes.bottom_up, AnimRes.bottom_up);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is always created by the two requests in onCreate. Stopping it halts its
        // dispatchers, so requests still queued are not processed after the activity is destroyed.
        if (requestQueue != null) requestQueue.stop();
    }

}
