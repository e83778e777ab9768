/*
 * Lists each member's credit, debit and due as five texts and pages through the base class's
 * load-more callback. A tap on a row starts DetailsTransReport for that member, which is why this
 * adapter keeps the context.
 */
package com.talvaza.ggmsmultigym.transactionreport;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.amodule.application.report.transactionReport.activity.DetailsTransReport;
import com.talvaza.ggmsmultigym.helper.ReportRowsAdapter;

import java.util.List;

/**
 * Credit, debit and due per member; a tap opens the member's transactions.
 */
public class TransactionReportAdapter extends ReportRowsAdapter<TransactionReport2> {
    private final Context context;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public TransactionReportAdapter(Context context, RecyclerView recyclerView, List<TransactionReport2> rows) {
        super(recyclerView, rows);
        this.context = context;
    }

    /**
     * A null listener throws NullPointerException at once from the bound method reference.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreWith(listener::onLoadMore); }

    /**
     * Call after appending a page so the next scroll to the end can ask again.
     */
    public void resetLoadingState() { loaded(); }

    @Override
    protected String[] texts(TransactionReport2 r) {
        return new String[]{r.getMemberName(), r.getMemberPrefix() + r.getMemId(), "Credit: " + r.getCredit(), "Debit: " + r.getDebit(), "Due: " + r.getDue()};
    }

    @Override
    protected void onRowClick(TransactionReport2 r) {
        // The screen gets the member name under "name" and getId() under "mid"; unlike the edit
        // icon in WebRowsAdapter, no new-task flag is added.
        context.startActivity(new Intent(context, DetailsTransReport.class).putExtra("name", r.getMemberName()).putExtra("mid", r.getId()));
    }
}
