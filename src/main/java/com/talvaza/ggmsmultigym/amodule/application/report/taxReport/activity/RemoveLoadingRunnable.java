/*
 * Runs on the delay posted by LoadMoreListener: it removes the placeholder row, then advances the
 * shared page counter and requests that page with the first page's date filters.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.taxReport.activity;

class RemoveLoadingRunnable implements Runnable{
    final LoadMoreListener loadMoreListener;

    RemoveLoadingRunnable(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void run() {
        //   Remove loading item
        loadMoreListener.listener.taxReport.entries.remove(loadMoreListener.listener.taxReport.entries.size() - 1);
        // After removal the size equals the placeholder's old index, e.g. 101 rows become 100 and
        // index 100 is reported removed.
        loadMoreListener.listener.taxReport.adapter.notifyItemRemoved(loadMoreListener.listener.taxReport.entries.size());

        // load the next page
        loadMoreListener.listener.taxReport.page=loadMoreListener.listener.taxReport.page+1;
        loadMoreListener.listener.taxReport.loadPage(loadMoreListener.listener.taxReport.page,loadMoreListener.listener.date,loadMoreListener.listener.fromDate,loadMoreListener.listener.toDate);
    }
}
