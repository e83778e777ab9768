/*
 * The outcomes a payment flow reports: success, failure, a full response, cancellation or timeout.
 */
package com.talvaza.ggmsmultigym.upi.payment;

import com.talvaza.ggmsmultigym.upi.PaymentResponse;

public interface PaymentCallback {
    void onPaymentSucceeded();
    void onPaymentFailed();

    void onPaymentResult(PaymentResponse paymentResponse);

    void onPaymentCancelled();

    void onPaymentTimeout();
}
