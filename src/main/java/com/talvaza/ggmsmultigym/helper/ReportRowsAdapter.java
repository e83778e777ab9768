/*
 * Turns a list of report rows into RecyclerView items, each row drawn as a stack of up to six text
 * views, with a null entry standing in for a loading spinner. Subclasses supply the texts for each
 * row through texts and may react to taps through onRowClick. Owners that page register a
 * load-more callback through loadMoreWith and call loaded() after appending the next page, which
 * lets the scroll listener fire again.
 */
package com.talvaza.ggmsmultigym.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

/**
 * Shared body of the report lists: each row shows up to six texts, a null row is a loading row,
 * and scrolling to the end asks for the next page once until the owner reports it loaded.
 * The RecyclerView must already have its LinearLayoutManager.
 */
public abstract class ReportRowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Text view ids of item_report_cols in display order; a row's texts fill them from the first,
     * so this array's length caps the visible texts at six.
     */
    private static final int[] IDS = {R.id.rc_0, R.id.rc_1, R.id.rc_2, R.id.rc_3, R.id.rc_4, R.id.rc_5};
    protected final List<T> rows;
    /**
     * Set when the load-more callback fires and cleared only by loaded(), so a burst of scroll
     * events at the end asks for one page, not many.
     */
    private boolean loading;
    private Runnable loadMore;

    protected ReportRowsAdapter(RecyclerView recyclerView, List<T> rows) {
        this.rows = rows;
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires when the last item is in view: with 20 items and last visible position 19,
                // 20 <= 20 holds and the callback runs; with no callback set nothing happens.
                if (!loading && loadMore != null
                        && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 1) {
                    loadMore.run();
                    loading = true;
                }
            }
        });
    }

    protected void loadMoreWith(Runnable loadMore) { this.loadMore = loadMore; }

    protected void loaded() { loading = false; }

    /** The texts of one row, top to bottom. */
    protected abstract String[] texts(T row);

    protected void onRowClick(T row) { }

    @Override
    public int getItemCount() { return rows == null ? 0 : rows.size(); }

    @Override
    public int getItemViewType(int position) { return rows.get(position) == null ? 1 : 0; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null row gets a bare ProgressBar and no binding; the empty anonymous subclass is
        // needed because RecyclerView.ViewHolder is abstract.
        View view = viewType == 1 ? new ProgressBar(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_cols, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T row = rows.get(position);
        if (row == null) return;
        String[] texts = texts(row);
        for (int i = 0; i < IDS.length; i++) {
            TextView text = holder.itemView.findViewById(IDS[i]);
            // Visibility is set on every bind because holders are recycled: a row with four texts
            // hides rc_4 and rc_5, and any texts beyond six are dropped.
            text.setVisibility(i < texts.length ? View.VISIBLE : View.GONE);
            if (i < texts.length) text.setText(texts[i]);
        }
        holder.itemView.setOnClickListener(v -> onRowClick(row));
    }
}
