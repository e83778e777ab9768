/*
 * Callbacks the cart adapter fires after a quantity change or removal.
 */
package com.talvaza.commerce.cart.adapter;

public interface CartActionListener {
    public void onQuantityChanged();
    public void onItemRemoved();
}
