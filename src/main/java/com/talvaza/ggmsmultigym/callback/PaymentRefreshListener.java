/*
 * Callback the payment history adapter calls after a delete response so the payment list can be
 * refreshed.
 */
package com.talvaza.ggmsmultigym.callback;

public interface PaymentRefreshListener {
    void refresh();
}
