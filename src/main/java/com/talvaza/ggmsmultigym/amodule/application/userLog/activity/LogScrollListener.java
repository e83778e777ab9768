package com.talvaza.ggmsmultigym.amodule.application.userLog.activity;

import android.os.Handler;

import com.talvaza.ggmsmultigym.loghistory.LogAdapter;

/**
 * Requests the next page when the adapter reaches the end of the list.
 */
class LogScrollListener implements LogAdapter.LoadMoreListener {
    final LogPageListener pageListener;

    LogScrollListener(LogPageListener logPageListener) {
        this.pageListener = logPageListener;
    }

    @Override
    public void onLoadMore() {
        // Only a full page (50 entries) can have more; adds a loading placeholder and fetches the next page later
        if (this.pageListener.history.logs.size() > 49 && this.pageListener.history.loadingState.equals("")) {
            // Marking a load as pending blocks repeat triggers until fetchLogPage's response
            // clears it.
            this.pageListener.history.loadingState = "one Time";
            // The null entry acts as the adapter's loading row and must stay last for LoadMoreTask
            // to remove it.
            this.pageListener.history.logs.add(null);
            this.pageListener.history.logAdapter.notifyItemInserted(this.pageListener.history.logs.size() - 1);
            new Handler().postDelayed(new LoadMoreTask(this), 3000);
        }
    }
}
