/*
 * Shows the result of the customer's most recent order and gives them ways to contact support.
 * onCreate reads the user, server URL, gym and organisation ids and the organisation's phone and
 * email from shared preferences. It then binds the views, wires the contact links and calls
 * loadLastOrder. That method fetches a JSON array and reveals either the success or the failure
 * layouts with the order id. Back and the toolbar's up button both start MainActivity with a slide
 * animation. The request queue is created on first use and stopped in onDestroy.
 */
package com.talvaza.commerce.cart.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.talvaza.commerce.AnimRes;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;
import com.talvaza.commerce.StringResourceIds;
import com.talvaza.commerce.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

public class OrderPlaced extends AppCompatActivity {

    TextView orderSuccessText, orderFailureText, emailSupportText, callCustomerCareText;
    /**
     * These layouts are only ever made visible in this class; their starting visibility comes from
     * the layout file.
     */
    LinearLayout successLayoutTop, successLayoutDetails, failureLayoutTop, failureLayoutDetails, commonResultLayout;
    /**
     * Filled from shared preferences in onCreate before loadLastOrder builds its URL; a missing
     * key yields an empty string, which is then sent as an empty query parameter.
     */
    String orgId, baseUrl, gymSubsId, userId;
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on the first call and reuses it for every later request, so there
     * is at most one queue per activity instance.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    public void loadLastOrder() {


        // The customer, gym and organisation ids all come from onCreate, so this method must not
        // run before those fields are assigned.
        String url = baseUrl + "/cart/view_last_order.php?customer_id=" + userId + "&gymid=" + gymSubsId + "&org_id=" + orgId;
        Log.e("LastOrderDeta",url);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Elements are handled in order and neither branch hides the other's
                        // layouts. With several elements the last one's text wins, and a mix of
                        // statuses leaves both success and failure layouts showing. An empty array
                        // changes no view.
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                // Only "placed" ignoring case ("Placed", "PLACED") counts as
                                // success; any other value takes the failure branch. A missing
                                // "status" throws before any view changes. A missing "id" throws
                                // after the layouts became visible, leaving their text unchanged.
                                // Either way only that element is skipped.
                                if (jsonObject.getString("status").equalsIgnoreCase("placed")) {
                                    successLayoutTop.setVisibility(View.VISIBLE);
                                    successLayoutDetails.setVisibility(View.VISIBLE);
                                    commonResultLayout.setVisibility(View.VISIBLE);
                                    orderSuccessText.setText(getString(StringResourceIds.order) + " #" + jsonObject.getString("id") + " " + getString(StringResourceIds.s_placed));
                                } else {
                                    failureLayoutTop.setVisibility(View.VISIBLE);
                                    failureLayoutDetails.setVisibility(View.VISIBLE);
                                    orderFailureText.setText(getString(StringResourceIds.failed_1) + " #" + jsonObject.getString("id") + " " + getString(StringResourceIds.failed_2));
                                    commonResultLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network or server failure the user is told the status could not be loaded;
            // the support contacts stay available.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(OrderPlaced.this, "Unable to load order status", Toast.LENGTH_LONG).show();
            }
        });
        queue().add(jsonArrayRequest);
    }


    /**
     * Replaces the default back action: super is not called and this activity is not finished
     * here; MainActivity is started over it with a slide animation.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getBaseContext(), MainActivity.class);
        startActivity(i);
        overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.a_order_placed_c);
        // The toolbar must be installed as the action bar before getSupportActionBar is used on
        // the next lines.
        Toolbar toolbar = findViewById(ResourceIds2.tool_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(StringResourceIds.o_status));

        // The user id lives in the "App_Session" file while the server URL and ids live in the
        // separate "appSession" file.
        SharedPreferences pref1 = getSharedPreferences("App_Session", Context.MODE_PRIVATE);
        userId = pref1.getString("user_Id", "");

        SharedPreferences appPref = getSharedPreferences("appSession", Context.MODE_PRIVATE);
        baseUrl = appPref.getString("userBaseUrl", "");
        gymSubsId = appPref.getString("gymSubsID", "");
        appPref.getString("userGymUrl", "");
        orgId = appPref.getString("org_id", "");

        successLayoutTop = findViewById(ResourceIds2.lin_1);
        successLayoutDetails = findViewById(ResourceIds2.lin_2);
        failureLayoutTop = findViewById(ResourceIds2.lin_3);
        failureLayoutDetails = findViewById(ResourceIds2.lin_4);
        commonResultLayout = findViewById(ResourceIds2.lin_5);
        LinearLayout keepShoppingLayout = findViewById(ResourceIds2.lin_6);

        orderSuccessText = findViewById(ResourceIds2.order_success_details);
        orderFailureText = findViewById(ResourceIds2.order_failure_details);
        emailSupportText = findViewById(ResourceIds2.email_support_team);
        callCustomerCareText = findViewById(ResourceIds2.call_customer_care);

        // Support phone and email come from the stored organisation details; if either key is
        // missing its view shows empty text.
        SharedPreferences orgPref = getSharedPreferences("orgDetails", Context.MODE_PRIVATE);
        String orgPhone = orgPref.getString("phone", "");
        String orgEmail = orgPref.getString("email", "");

        callCustomerCareText.setText(orgPhone);
        emailSupportText.setText(orgEmail);

        callCustomerCareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the view at click time; ACTION_VIEW with a tel: URI
                // opens the dialer with that number filled in rather than placing the call.
                String contact = callCustomerCareText.getText().toString();
                Intent phoneIntent = new Intent(Intent.ACTION_VIEW);
                phoneIntent.setData(Uri.parse("tel:" + contact));
                startActivity(phoneIntent);
            }
        });

        emailSupportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI of the trimmed address limits the chooser to
                // apps that handle email addresses.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", emailSupportText.getText().toString().trim(), null));
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        });

        if (getIntent().getExtras() != null) {
            getIntent().getStringExtra("orderId");
        }

        // Called last so that the views and ids its listener uses are already assigned.
        loadLastOrder();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home and leads to MainActivity
        // just as back does; the super result is still returned.
        if (id == android.R.id.home) {
            Intent i = new Intent(getBaseContext(), MainActivity.class);
            startActivity(i);
            overridePendingTransition(AnimRes.slide_in_left_1, AnimRes.slide_out_right_1);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers; the null check covers a screen that never made a request.
        if (requestQueue != null) requestQueue.stop();
    }
}
