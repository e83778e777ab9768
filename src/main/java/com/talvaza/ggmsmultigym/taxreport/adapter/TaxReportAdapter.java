/*
 * Pages tax report rows into a RecyclerView and shows a spinner row for each null entry in the
 * list. A scroll listener added in the constructor calls the load-more listener once when the last
 * rows come into view, then stays quiet until resetLoading() is called. The caller therefore adds
 * a null to show the spinner, loads the next page, replaces the null with the real rows, notifies
 * the adapter and calls resetLoading(). Each data row also gets a new TaxNameAdapter for its
 * children's names, shown in a horizontal nested list.
 */
package com.talvaza.ggmsmultigym.taxreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaxReportAdapter extends RecyclerView.Adapter {

    /**
     * Each null list entry maps to VIEWTYPE_LOADING and each other entry to VIEWTYPE_ITEM.
     */
    private final int VIEWTYPE_ITEM = 0;
    private final int VIEWTYPE_LOADING = 1;

    private Context context;

    private List<TaxItem> items;
    /**
     * Despite the names, firstVisible holds the total item count and visibleCount holds the last
     * visible position.
     */
    private int visibleCount, firstVisible;
    /**
     * Set once onLoadMore has been triggered; only resetLoading() clears it.
     */
    private boolean loading;
    private int threshold = 1;

    private TaxLoadMoreListener listener;

    public TaxReportAdapter(Context context, RecyclerView view, List<TaxItem> items) {
        this.context = context;
        this.items = items;


        // The RecyclerView must already have a LinearLayoutManager, because the cast and the
        // scroll callback both rely on it.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();

        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With 20 items, last visible positions 18 and 19 trigger a load (20 <= 19 and 20
                // <= 20), but 17 does not (20 <= 18 fails).
                firstVisible = layoutManager.getItemCount();
                visibleCount = layoutManager.findLastVisibleItemPosition();

                // notify the listener only once until loading is reset
                if (!loading && (firstVisible <= visibleCount + threshold)) {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                    // Set even with no listener, so a listener added later gets nothing until
                    // resetLoading().
                    loading = true;
                }
            }
        });

    }

    /**
     * Turns "2020-03-05" into "Mar 05, 2020", with the month name in the default locale; "" stays
     * "", and unparseable text gives null. dtStart must be non-null.
     */
    public String formatDate(String dtStart) {
        String newDate = "";
        if (!dtStart.equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format2 = new SimpleDateFormat("MMM dd, yyyy");

            try {
                Date date = format.parse(dtStart);
                newDate = format2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                newDate = null;
            }
        }

        return newDate;
    }

    /**
     * Call after the requested page is in place; until then, scrolling triggers no further loads.
     */
    public void resetLoading() {
        loading = false;
    }

    public void setOnLoadMoreListener(TaxLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry is the loading placeholder.
        return (items.get(position) == null) ? VIEWTYPE_LOADING : VIEWTYPE_ITEM;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TaxReportViewHolder) {

            TaxItem item = items.get(position);
            TaxReportViewHolder taxReportViewHolder = (TaxReportViewHolder) holder;

            taxReportViewHolder.dateText.setText(formatDate(item.getDate()));
            // Code and rate are joined with no separator, so "GST" and "18" show as "GST18".
            taxReportViewHolder.codeRateText.setText(item.getCode() + item.getRate());
            taxReportViewHolder.amountText.setText(item.getAmount());
            taxReportViewHolder.remarksText.setText(item.getRemarks());

            // Only names are copied, so the nested list never touches the children's own lists.
            List<TaxItem> taxItems = new ArrayList<>();

            for (TaxItem obj : item.getChildren()) {

                taxItems.add(new TaxItem(obj.getName()));

            }

            // A new adapter on each bind replaces whatever the recycled holder showed before.
            TaxNameAdapter taxNameAdapter = new TaxNameAdapter(this.context, taxItems);
            taxReportViewHolder.childList.setAdapter(taxNameAdapter);

        } else if (holder instanceof LoadingViewHolder) {

            TaxReportAdapter.LoadingViewHolder loadingViewHolder = (TaxReportAdapter.LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // based on the viewType (return of the method getItemViewType()), the corresponding view holder is returned

        if (viewType == VIEWTYPE_ITEM) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tax_report, parent, false);
            return new TaxReportViewHolder(view);

        } else if (viewType == VIEWTYPE_LOADING) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_1, parent, false);
            return new TaxReportAdapter.LoadingViewHolder(view);
        }
        // Not reached, since getItemViewType only returns the two types above.
        return null;
    }

    public interface TaxLoadMoreListener {
        void onLoadMore();
    }

    public class TaxReportViewHolder extends RecyclerView.ViewHolder {

        TextView dateText, codeRateText, amountText, remarksText;
        RecyclerView childList;

        public TaxReportViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.content_0);
            codeRateText = (TextView) itemView.findViewById(R.id.content_1);
            amountText = (TextView) itemView.findViewById(R.id.content_2);
            remarksText = (TextView) itemView.findViewById(R.id.content_3);
            childList = (RecyclerView) itemView.findViewById(R.id.rv_tax_value);
            // Uses the adapter's context from the constructor; the nested list scrolls sideways.
            childList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;


        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

}
