/*
 * Replaces the loading placeholder row with a request for the next log page, once
 * LogScrollListener's delayed post fires.
 */
package com.talvaza.ggmsmultigym.amodule.application.userLog.activity;

class LoadMoreTask implements Runnable {
    final LogScrollListener scrollListener;

    LoadMoreTask(LogScrollListener logScrollListener) {
        this.scrollListener = logScrollListener;
    }

    @Override
    public void run() {
        // Drops the null placeholder LogScrollListener appended; with 51 entries, index 50 goes,
        // leaving size 50, the index notified next.
        scrollListener.pageListener.history.logs.remove(scrollListener.pageListener.history.logs.size() - 1);
        scrollListener.pageListener.history.logAdapter.notifyItemRemoved(scrollListener.pageListener.history.logs.size());
        scrollListener.pageListener.history.pageNumber++;
        scrollListener.pageListener.history.fetchLogPage(scrollListener.pageListener.userId, scrollListener.pageListener.history.pageNumber);
    }
}
