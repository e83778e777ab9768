/*
 * Shows each referral as five texts and pages through the base class; setOnLoadMoreListener and
 * resetLoading map onto loadMoreWith and loaded.
 */
package com.talvaza.ggmsmultigym.ui.referral;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.ggmsmultigym.helper.ReportRowsAdapter;

import java.util.List;

/**
 * Referred members and who referred them; pages in more rows on scrolling.
 */
public class ReferralAdapter extends ReportRowsAdapter<Referral> {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public ReferralAdapter(RecyclerView recyclerView, List<Referral> rows) {
        super(recyclerView, rows);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreWith(listener::onLoadMore); }

    public void resetLoading() { loaded(); }

    @Override
    protected String[] texts(Referral r) {
        // getPhone leads the row, getReferralCode is joined to getName with no separator, and
        // getStatus follows the "Referred by:" label.
        return new String[]{r.getPhone(), r.getReferralCode() + r.getName(), r.getEmail(), r.getDate(), "Referred by: " + r.getStatus()};
    }
}
