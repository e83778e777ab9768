/*
 * Load-more callback for MemReport's adapter. When at least no_of_record rows are shown and no
 * page is pending, it marks a page as pending, appends a null placeholder row and posts a
 * LoadMoreTask to run three seconds later.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.memberReport.activity;

import android.os.Handler;

import com.talvaza.ggmsmultigym.memberreport.MemberReportAdapter;

class LoadMoreListener implements MemberReportAdapter.MemberLoadMoreListener {

    final MemberResponseListener listener;

    LoadMoreListener(MemberResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadMore() {
        // Example: with 100 rows and pagingState "" it proceeds; further callbacks while "one
        // time" is set do nothing.
        if (listener.memReport.members.size() > listener.memReport.no_of_record - 1 && listener.memReport.pagingState.equals("")) {
            listener.memReport.pagingState = "one time";
            listener.memReport.members.add(null);
            listener.memReport.adapter.notifyItemInserted(listener.memReport.members.size() - 1);
            new Handler().postDelayed(new LoadMoreTask(this), 3000);

        }
    }
}
