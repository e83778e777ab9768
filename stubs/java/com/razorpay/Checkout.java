// Stand-in for Razorpay Checkout (com.razorpay:checkout; payment is an outside service that can't be reached here):
// open() never takes a payment and always answers the activity's PaymentResultListener with an error (unpaid).
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int NETWORK_ERROR = 2;

    public void setKeyID(String keyId) {
    }

    public void open(final Activity activity, JSONObject options) {
        if (activity instanceof PaymentResultListener) {
            new Handler(Looper.getMainLooper()).post(() ->
                    ((PaymentResultListener) activity).onPaymentError(NETWORK_ERROR, "Payment service not available"));
        }
    }
}
