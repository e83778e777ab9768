// Stand-in for Razorpay's PaymentResultListener (com.razorpay:checkout): the payment answer callbacks.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
