/*
 * Reports the outcome of an online SMS subscription order to the server and then leaves the
 * current screen. A handler is built with the calling activity and the fully qualified class name
 * of the screen to return to. sendOrderStatus posts the order fields with the gym id from
 * "appSession". On a reply it shows the server's "msg", or the status itself, then starts the
 * return screen by name and finishes the caller.
 */
package com.talvaza.ggmsmultigym.amodule.application.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.talvaza.ggmsmultigym.helper.JsonParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Finishes an online subscription payment: reports the order's outcome to the server, then returns
 * to the given screen.
 */
public class PayUResultHandler {
    private final Activity activity;
    private final String returnActivity;

    public PayUResultHandler(Activity activity, String returnActivity) {
        this.activity = activity;
        this.returnActivity = returnActivity;
    }

    /** Razorpay hands its result to the activity's PaymentResultListener, so nothing is read here. */
    public void onPaymentResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * count is sent as "n_sms"; only the exact status "success" shows the message in the success
     * style, and any other value shows it as an error.
     */
    public void sendOrderStatus(String subscriptionId, String orderId, String count, String status) {
        SharedPreferences session = activity.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        final Map<String, String> params = new HashMap<>();
        params.put("type", "update_order_status");
        params.put("gymid", session.getString("gymSubsID", ""));
        params.put("id", subscriptionId);
        params.put("order_id", orderId);
        params.put("n_sms", count);
        params.put("trans_status", status);
        StringRequest request = new StringRequest(Request.Method.POST, session.getString("userBaseUrl", "") + "/sms_subscription.php",
                response -> {
                    JSONObject json = new JsonParser(response).parseJson();
                    // If the parser gives null, or the reply has no "msg", the status text itself
                    // is shown.
                    AddMember.showMessage(activity, json == null ? status : json.optString("msg", status), status.equals("success") ? "s" : "e");
                    activity.startActivity(new Intent().setClassName(activity, returnActivity));
                    activity.finish();
                },
                error -> AddMember.showMessage(activity, "Order status not updated, try again", "e")) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // A new queue is created for each report.
        Volley.newRequestQueue(activity).add(request);
    }
}
