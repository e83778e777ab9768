/*
 * Holds a single PaymentCallback in one lazily created instance, so the code that starts a payment
 * and the code that receives its result reach the same listener.
 */
package com.talvaza.ggmsmultigym.upi.payment;

public final class PaymentManager {
    private static PaymentManager instance;

    private PaymentCallback listener;

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    public PaymentCallback getListener() {
        return listener;
    }

    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    public boolean hasListener() {
        // Lets callers check for a registered callback before calling getListener, which returns
        // null when none is set.
        return listener != null;
    }
}
