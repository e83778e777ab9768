package com.talvaza.commerce.other;

/**
 * Told by the product adapters when the stored cart or the wishlist changed.
 */
public interface CartUpdateListener {
    void onCartChanged();

    default void onWishlistChanged() {
    }

    default void onItemRemoved() {
    }
}
