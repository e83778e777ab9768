/*
 * Lists the coupons the server offers to the current user and turns the one the user picks into a
 * discount on the order amount passed in. onCreate reads the user id, base URL, gym subscription
 * id and org id from two preference files, takes the order total from the "finalAmt" extra, sets
 * up the RecyclerView and calls loadCoupons. loadCoupons sends a CouponRequest, builds a Coupon
 * from each valid JSON row and hands the list to a CouponAdapter that has this activity as its
 * listener. A tap on Apply comes back through onCouponApplied, which checks the coupon against the
 * total, saves the result to the "CouponDiscount" preferences and finishes with RESULT_OK.
 */
package com.talvaza.commerce.coupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.LayoutIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's CouponSelectionListener, so the adapter calls back into it for each coupon
 * the user applies.
 */
public class CouponActivity extends AppCompatActivity implements CouponAdapter.CouponSelectionListener {
    RecyclerView recyclerView;
    CouponAdapter adapter;
    List<Coupon> coupons;

    ProgressDialog progressDialog;

    /**
     * Filled from shared preferences in onCreate; a missing key leaves an empty string, which then
     * goes into the request URL as it is.
     */
    String userId = "", baseUrl, gymSubsId, orgId;
    /**
     * The order total as text; it must hold a number by the time a coupon is applied, because
     * onCouponApplied parses it with Double.parseDouble.
     */
    String finalAmount = "";
    /**
     * Created on first use in loadCoupons and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Starts each load with a fresh list and a new progress dialog; both the success and the error
     * listener dismiss that dialog.
     */
    private void loadCoupons() {
        {
            recyclerView.setVisibility(View.VISIBLE);

            coupons = new ArrayList<>();

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // Left empty, so the request is a POST with no form fields; every value the server
            // needs goes in the query string.
            final Map<String, String> params = new HashMap<>();

            String reqUrl = (baseUrl + "/cart/manage_coupon.php?user_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId);
            Log.e("Coupns", reqUrl);

            CouponRequest stringRequest = new CouponRequest(reqUrl,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            Log.e("CopanResponse", String.valueOf(response));
                            progressDialog.dismiss();

                            boolean errorRow = false;
                            // Rows are handled one at a time, so a bad row drops only itself.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject countobj = null;
                                try {

                                    // getString throws JSONException when a key is absent, so a
                                    // row missing any of the columns below, including those the
                                    // Coupon does not keep, lands in the catch and is skipped.
                                    countobj = response.getJSONObject(i);

                                    // A server row with "error" other than "false" is skipped; the
                                    // list is hidden with a toast only if no valid row was added.
                                    if (countobj.getString("error").equals("false")) {

                                        Coupon coupon = new Coupon();

                                        coupon.setCouponId(countobj.getString("id"));
                                        coupon.setName(countobj.getString("name"));
                                        coupon.setCode(countobj.getString("code"));
                                        coupon.setDescription(countobj.getString("description"));
                                        coupon.setType(countobj.getString("type"));
                                        coupon.setValue(countobj.getString("value"));
                                        coupon.setMaxUser(countobj.getString("max_user"));
                                        coupon.setStartDate(countobj.getString("start_date"));
                                        coupon.setExpiryDate(countobj.getString("expiry_date"));
                                        coupon.setForceClose(countobj.getString("force_close"));

                                        coupon.setUpTo(countobj.getString("upto"));
                                        coupon.setApplied(countobj.getString("applied"));
                                        coupon.setUptoLimit(countobj.getString("get_upto"));
                                        coupon.setAlready(countobj.getString("already"));

                                        coupons.add(coupon);
                                    } else {
                                        // Remembered so the list is hidden only when no valid
                                        // rows follow.
                                        errorRow = true;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // The toast appears only when the server sent at least one error row
                            // and no usable row. For example, [error row, valid row] shows one
                            // coupon, while an empty array shows an empty list with no toast.
                            if (errorRow && coupons.isEmpty()) {
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "No Coupons Found, Try Again", Toast.LENGTH_LONG).show();
                            }

                            // The adapter is rebuilt on every response, with this activity as both
                            // its context and its selection listener.
                            adapter = new CouponAdapter(CouponActivity.this, coupons, CouponActivity.this);
                            recyclerView.setAdapter(adapter);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();

                            // A network failure or a body that is not a JSON array hides the list
                            // the same way as a response with only error rows.
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "No Coupons Found, Try Again", Toast.LENGTH_LONG).show();
                        }
                    }, params);

            // One queue is reused across loads rather than building a new one per request.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(CouponActivity.this);
            }
            requestQueue.add(stringRequest);

        }


    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers once the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish is called without setResult, so the caller gets the default RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a_coupans_c);
        getSupportActionBar().setTitle("Available Coupons");

        // The user id and the server settings come from two different preference files.
        SharedPreferences settings = getSharedPreferences("App_Session",
                Context.MODE_PRIVATE);
        userId = settings.getString("user_Id", "");

        SharedPreferences settings2 = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = settings2.getString("userBaseUrl", "");
        gymSubsId = settings2.getString("gymSubsID", "");
        String gymUrl = settings2.getString("userGymUrl", "");
        orgId = settings2.getString("org_id", "");


        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);

        if (getIntent().getExtras() != null) {
            // If extras exist but "finalAmt" is absent, getStringExtra returns null and
            // finalAmount becomes null.
            finalAmount = getIntent().getStringExtra("finalAmt");
        }

        recyclerView = findViewById(com.talvaza.commerce.ResourceIds2.rv_coupans);
        // Nested scrolling is turned off so the list does not scroll separately from an enclosing
        // scroll view.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutmanager);

        loadCoupons();

    }

    /**
     * Works out the discount in whole units and rejects the coupon when the discount or upto
     * exceeds the order total. Percentage example: value "10" on total "500" gives 50.0, so
     * couponAmt is 50; with uptoLimit "30" the saved amount becomes 30. Flat example: value "600"
     * on total "500" is rejected with a toast, and the activity stays open.
     */
    @Override
    public void onCouponApplied(String couponId, String name, String code, String type, String value, String upto, String uptoLimit) {
        int couponAmt;
        // An empty upto counts as 0, so the upto check then never rejects.
        if (upto.equals("")) {
            upto = "0";
        }
        if (type.equalsIgnoreCase("percentage")) {
            double couponFinal = Double.parseDouble(finalAmount);
            double couponDouble = (Double.valueOf(value) * couponFinal) / 100;
            // The cast truncates, e.g. 10% of 499 is 49.9, which becomes 49.
            couponAmt = (int) couponDouble;
            Log.e("Dattatat", ":Cfff:" + couponFinal);
            Log.e("Dattatat", ":Cfff:" + couponDouble);

            // The comparison uses couponDouble, the amount before truncation.
            if (couponDouble > Double.parseDouble(finalAmount) || Double.parseDouble(upto) > Double.parseDouble(finalAmount)) {
                Toast.makeText(CouponActivity.this, "Sorry! Coupon Not Applicable", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (Double.parseDouble(value) > Double.parseDouble(finalAmount) || Double.parseDouble(upto) > Double.parseDouble(finalAmount)) {
                Toast.makeText(CouponActivity.this, "Sorry! Coupon Not Applicable, Try Another", Toast.LENGTH_LONG).show();
                return;
            } else {
                // Flat values with a decimal part are truncated to a whole number, e.g. "50.5" gives 50.
                couponAmt = (int) Double.parseDouble(value);
            }
        }

        Log.e("Dtattata", "::" + couponAmt);
        Log.e("Dtattata", "::" + uptoLimit);
        // the discount is capped at the coupon's limit when one is given
        if(uptoLimit!=null&&!uptoLimit.equalsIgnoreCase("null")&&!uptoLimit.isEmpty()){
            // The cap is truncated too, so "30.9" caps at 30.
            int limitCoupon= (int) Double.parseDouble(uptoLimit);
            if (couponAmt>limitCoupon){
                couponAmt=limitCoupon;
            }
        }

        // Saves the coupon and the final amount as strings; the couponMin key holds uptoLimit.
        // apply() writes in the background, so finish is not held up by the write.
        SharedPreferences myPrefs = getSharedPreferences("CouponDiscount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putString("couponId", couponId);
        editor.putString("couponName", name);
        editor.putString("couponType", type);
        editor.putString("couponValue", value);
        editor.putString("couponMin", uptoLimit);
        editor.putString("couponAmt", "" + couponAmt);
        editor.apply();

        // An OK result with "result" set to "done" tells the caller a coupon was applied.
        Intent i = new Intent();
        i.putExtra("result", "done");
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like back: the activity closes without a result.
        onBackPressed();
        return true;
    }
}
