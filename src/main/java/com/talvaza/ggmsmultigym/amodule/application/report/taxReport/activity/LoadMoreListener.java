/*
 * Responds to the adapter's load-more callback by showing a null placeholder row and, 3000 ms
 * later, running RemoveLoadingRunnable to fetch the next page.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.taxReport.activity;

import android.os.Handler;

import com.talvaza.ggmsmultigym.taxreport.adapter.TaxReportAdapter;

class LoadMoreListener implements TaxReportAdapter.TaxLoadMoreListener {
    final ReportResponseListener listener;

    LoadMoreListener(ReportResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadMore() {
        //add the footer view here
        // add null element in arraylist
        if (listener.taxReport.entries.size() > 99 && listener.taxReport.loadMoreState.equals("")) {
            listener.taxReport.loadMoreState = "one time";
            listener.taxReport.entries.add(null);
            listener.taxReport.adapter.notifyItemInserted(listener.taxReport.entries.size() - 1);
            //Load more data for reyclerview
            new Handler().postDelayed(new RemoveLoadingRunnable(LoadMoreListener.this), 3000);

        }

    }
}
