package com.talvaza.ggmsmultigym.amodule.application.dueAmt.activity;

import com.talvaza.ggmsmultigym.dueamount.DueAmountModel;

import java.util.List;

/**
 * Runs after the delay set by LoadMoreCallback: takes out the placeholder row and requests the
 * next page.
 */
class LoadNextPageTask implements Runnable {
    private final LoadMoreCallback callback;
    private final List<DueAmountModel> list;
    LoadNextPageTask(LoadMoreCallback loadMoreCallback) {
        callback =loadMoreCallback;
        list = callback.listener.activity.dueList;
    }

    @Override
    public void run() {
        // A list that a plan type switch has replaced in the meantime is left alone.
        if (list != callback.listener.activity.dueList) {
            callback.listener.activity.pagingState = "";
            return;
        }
        // drop the loading placeholder row before fetching the next page
        callback.listener.activity.dueList.remove(callback.listener.activity.dueList.size() - 1);
        callback.listener.activity.adapter.notifyItemRemoved(callback.listener.activity.dueList.size());
        // Incremented before fetching, so the first scroll requests page 2.
        callback.listener.activity.page++;

        callback.listener.activity.fetchDuePage(callback.listener.type, callback.listener.activity.page);
    }
}
