package com.talvaza.ggmsmultigym.amodule.application.dueAmt.activity;

/**
 * Runs after the delay set by LoadMoreCallback: takes out the placeholder row and requests the
 * next page.
 */
class LoadNextPageTask implements Runnable {
    private final LoadMoreCallback callback;
    LoadNextPageTask(LoadMoreCallback loadMoreCallback) {
        callback =loadMoreCallback;
    }

    @Override
    public void run() {
        // drop the loading placeholder row before fetching the next page
        callback.listener.activity.dueList.remove(callback.listener.activity.dueList.size() - 1);
        callback.listener.activity.adapter.notifyItemRemoved(callback.listener.activity.dueList.size());
        // Incremented before fetching, so the first scroll requests page 2.
        callback.listener.activity.page++;

        callback.listener.activity.fetchDuePage(callback.listener.type, callback.listener.activity.page);
    }
}
