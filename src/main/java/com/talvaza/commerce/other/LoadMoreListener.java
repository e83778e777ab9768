/*
 * Callback that asks its implementer to load the next batch of items.
 */
package com.talvaza.commerce.other;

public interface LoadMoreListener {
    void onLoadMore();
}
