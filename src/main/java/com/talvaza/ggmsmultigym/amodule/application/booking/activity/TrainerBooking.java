/*
 * Shows the bookings tied to the logged-in trainer as a vertical list, each with its plan, dates,
 * member name, plan amount and trainer earning. onCreate reads the user id and gym base URL from
 * the "appSession" preferences, wires the views and calls loadBookings. loadBookings sends one
 * Volley GET for a JSON array and builds BookingPlan rows from it. The response listener then
 * fills the RecyclerView and settles the progress bar and "not found" text. The lazily created
 * request queue is stopped in onDestroy.
 */
package com.talvaza.ggmsmultigym.amodule.application.booking.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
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
import com.talvaza.ggmsmultigym.booking.plan.BookingPlan;
import com.talvaza.ggmsmultigym.booking.plan.BookingPlanAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fetched rows in plans and the session values userId and gymUrl; both are empty strings
 * until onCreate copies them from preferences.
 */
public class TrainerBooking  extends AppCompatActivity {
    private RequestQueue requestQueue;
    List<BookingPlan> plans = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    String userId="";
    String gymUrl="";
    TextView notFoundText;
    private void loadBookings() {
        // A fresh list on each call means a repeated load never appends to rows from an earlier
        // response.
        plans = new ArrayList<>();
        // The trainer id goes raw into the query string, so the request is only meaningful once
        // onCreate has set gymUrl and userId.
        String url =gymUrl + "/api/my_booking.php?trainer_id="+userId;

        // Hidden while the request is in flight, so a stale "not found" from an earlier failure
        // does not linger.
        notFoundText.setVisibility(View.GONE);
        JsonArrayRequest objectRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Volley delivers this callback on the main thread, so the views can be touched
                // directly below.
                for (int i = 0; i < response.length(); i++) {
                    BookingPlan plan = new BookingPlan();
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        // The server's "id" field is stored through setUnused as it stands.
                        plan.setUnused(jsonObject.getString("id"));
                        plan.setPlanName(jsonObject.getString("plan_name"));
                        plan.setStartDate(jsonObject.getString("plan_start_date"));
                        plan.setEndDate(jsonObject.getString("plan_expiry_date"));
                        plan.setMemberName(jsonObject.getString("member_name"));

                        // getString returns "null" for a JSON null, so both the empty string and
                        // the literal "null" are treated as missing and become "0".
                        String planAmt = jsonObject.getString("plan_amount");
                        if(planAmt.equals("") || planAmt.equals("null")){
                            planAmt = "0";
                        }else{
                            double dblPlanAmt = Double.parseDouble(planAmt);
                            // The cast drops the fraction toward zero, so "1499.99" becomes
                            // 1499.99, then 1499, then "1499".
                            int intPlanAmt = (int) dblPlanAmt;
                            planAmt = String.valueOf(intPlanAmt);
                        }

                        // Same rule as the plan amount: "250.75" becomes "250", and "" or "null"
                        // becomes "0".
                        String trainerEarning = jsonObject.getString("com_amt");
                        if(trainerEarning.equals("") || trainerEarning.equals("null")){
                            trainerEarning = "0";
                        }else{
                            double dblTrainerEarning = Double.parseDouble(trainerEarning);
                            int intTrainerEarning = (int) dblTrainerEarning;
                            trainerEarning = String.valueOf(intTrainerEarning);
                        }

                        plan.setPlanAmount(planAmt);
                        plan.setCommAmount(trainerEarning);
                        // Only reached when every field parsed; a row with a missing key throws
                        // JSONException, is skipped whole, and the loop moves on to the next row.
                        plans.add(plan);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A new adapter is built over the finished list rather than updating an existing
                // one.
                recyclerView.setAdapter(new BookingPlanAdapter(TrainerBooking.this, plans));
                progressBar.setVisibility(View.GONE);
                // The "not found" text appears when the array was empty or every row was skipped;
                // for example, 3 rows all lacking "com_amt" leave plans empty and show it.
                notFoundText.setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // On any network or parse failure the list is left as it was and the "not found"
                // text stands in for results.
                notFoundText.setVisibility(View.VISIBLE);
            }
        });

        // Add the request to the RequestQueue.
        queue().add(objectRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_booking);
        getSupportActionBar().setTitle("My Booking");

        SharedPreferences appSessionVariables;
        String PREF_FILENAME = "appSession";
        appSessionVariables = getSharedPreferences(PREF_FILENAME, Activity.MODE_PRIVATE);
        String userId = appSessionVariables.getString("userId", "");
        String userBaseUrl = appSessionVariables.getString("userBaseUrl", "");
        String userGymUrl = appSessionVariables.getString("userGymUrl", "");
        this.userId = userId;
        this.gymUrl = userGymUrl;
        progressBar=(ProgressBar)findViewById(R.id.pbar);
        // The progress bar starts visible here; only the two listeners in loadBookings hide it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        notFoundText = findViewById(R.id.tv_notfound);
        notFoundText.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));

        // Called last because loadBookings and its callbacks use notFoundText, recyclerView and
        // progressBar, which must already be bound.
        loadBookings();
    }

    /**
     * Creates the queue on first use and reuses it afterwards, so every request from this screen
     * goes through one queue.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because the queue exists only once queue() has been called.
        if (requestQueue != null) requestQueue.stop();
    }
}
