/*
 * Runs once the load-more delay ends. It removes the trailing null placeholder from MemReport's
 * member list, reports its index to the adapter, increments the page counter and asks loadPage for
 * that page with the filter saved in the originating MemberResponseListener.
 */
package com.talvaza.ggmsmultigym.amodule.application.report.memberReport.activity;

import com.talvaza.ggmsmultigym.memberreport.MemberReport;

import java.util.List;

class LoadMoreTask implements Runnable {

    final LoadMoreListener loadMoreListener;
    final List<MemberReport> list;

    LoadMoreTask(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        list = loadMoreListener.listener.memReport.members;
    }

    @Override
    public void run() {
        List<MemberReport> members = loadMoreListener.listener.memReport.members;
        // A list that a change of filter has replaced in the meantime is left alone.
        if (list != members) {
            return;
        }
        members.remove(members.size() - 1);
        // The size after removal equals the placeholder's former index.
        loadMoreListener.listener.memReport.adapter.notifyItemRemoved(loadMoreListener.listener.memReport.members.size());
        //load data
        loadMoreListener.listener.memReport.page = loadMoreListener.listener.memReport.page + 1;
        loadMoreListener.listener.memReport.loadPage(loadMoreListener.listener.memReport.page,loadMoreListener.listener.filter);
    }
}
