/*
 * Starts the next-page fetch when the adapter asks for more. It acts only once the list holds at
 * least 50 rows and no fetch is pending, and it appends a null placeholder row that
 * LoadNextPageTask removes after a 3000 ms delay.
 */
package com.talvaza.ggmsmultigym.amodule.application.dueAmt.activity;

import android.os.Handler;

import com.talvaza.ggmsmultigym.dueamount.DueAmountAdapter;

class LoadMoreCallback implements DueAmountAdapter.OnLoadMoreListener {

    final DueListResponseListener listener;

    LoadMoreCallback(DueListResponseListener dueListResponseListener) {
        listener = dueListResponseListener;

    }

    @Override
    public void onLoadMore() {
        // A size above 49 means at least one full page is loaded; with fewer rows, nothing is
        // fetched.
        if (listener.activity.dueList.size() > 49) {
            // An empty pagingState means no next-page fetch is pending; setting it blocks repeat
            // calls until the page response or the stale-list path in LoadNextPageTask clears it.
            if (listener.activity.pagingState.equals("")) {
                listener.activity.pagingState = "one time";
                listener.activity.dueList.add(null);
                listener.activity.adapter.notifyItemInserted(listener.activity.dueList.size() - 1);
                final Handler handler = new Handler();
                handler.postDelayed(new LoadNextPageTask(this), 3000);
            }
        }

    }


}
