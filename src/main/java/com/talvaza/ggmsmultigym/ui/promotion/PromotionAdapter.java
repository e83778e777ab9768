/*
 * Shows each member as five texts and pages through the base class, with setLoadMoreListener and
 * resetLoading as this adapter's names for loadMoreWith and loaded.
 */
package com.talvaza.ggmsmultigym.ui.promotion;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.helper.ReportRowsAdapter;

import java.util.List;

/**
 * Members with how they heard about the gym; pages in more rows on scrolling.
 */
public class PromotionAdapter extends ReportRowsAdapter<Promotion> {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public PromotionAdapter(RecyclerView recyclerView, List<Promotion> rows) {
        super(recyclerView, rows);
    }

    /**
     * Passing null throws NullPointerException at once from the bound method reference.
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) { loadMoreWith(listener::onLoadMore); }

    public void resetLoading() { loaded(); }

    @Override
    protected String[] texts(Promotion r) {
        return new String[]{r.getMemberName(), r.getMPrefix() + r.getMemId(), r.getCellPhone(), r.getMemberAddress(), r.getAboutGym()};
    }
}
