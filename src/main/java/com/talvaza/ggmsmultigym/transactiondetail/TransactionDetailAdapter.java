/*
 * Shows each transaction as five texts and exposes paging under its own names:
 * setOnLoadMoreListener feeds loadMoreWith and setLoaded calls loaded. The context argument is
 * taken but not kept.
 */
package com.talvaza.ggmsmultigym.transactiondetail;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.helper.ReportRowsAdapter;

import java.util.List;

/**
 * One member's transactions; pages in more rows on scrolling.
 */
public class TransactionDetailAdapter extends ReportRowsAdapter<TransactionDetail> {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public TransactionDetailAdapter(Context context, RecyclerView recyclerView, List<TransactionDetail> rows) {
        super(recyclerView, rows);
    }

    /**
     * A null listener throws NullPointerException here, since the method reference is bound at
     * once.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreWith(listener::onLoadMore); }

    public void setLoaded() { loaded(); }

    @Override
    protected String[] texts(TransactionDetail r) {
        // Date and type share the first line, two spaces apart; the other amounts get labels.
        return new String[]{r.getDate() + "  " + r.getType(), r.getInvoiceNo(), "Amount: " + r.getInvoiceAmount(), "Tax: " + r.getTax(), "Total: " + r.getTotal()};
    }
}
