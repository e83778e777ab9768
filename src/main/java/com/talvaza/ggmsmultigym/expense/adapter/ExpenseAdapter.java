/*
 * Shows a paged list of expenses, where a null entry in items is drawn as a loading row and every
 * other entry as an expense row. The constructor attaches a scroll listener that calls onLoadMore
 * when the last visible row nears the end, then blocks further calls until the owner calls
 * resetLoading(). Each expense row shows the day, "MMM yy", total and description; view and delete
 * go to the listener, and edit opens AddExpense with the item. Edit and delete visibility follows
 * the session permission string, and in packages whose name contains "olympia" users without the
 * edit permission may still edit recent expenses.
 */
package com.talvaza.ggmsmultigym.expense.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.expense.activity.AddExpense;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExpenseAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ExpenseItem> items;
    private OnExpenseActionListener listener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set once onLoadMore is triggered and cleared only by resetLoading(), so at most one load
     * request is in flight at a time.
     */
    private boolean loading;

    /**
     * Re-read from "appSession" in each ExpenseViewHolder constructor; the binding code reads the
     * latest value.
     */
    String userPermission;
    /**
     * Today as "yyyy-MM-dd", refreshed in onCreateViewHolder, so binding reuses the value from the
     * most recent holder creation.
     */
    String todayDate;

    private int visibleThreshold = 1;
    /**
     * firstVisibleItem is assigned the total item count, not a position.
     */
    private int lastVisibleItem, firstVisibleItem;


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) { this.loadMoreListener = loadMoreListener; }

    public void resetLoading() { loading = false; }

    public interface OnExpenseActionListener {
        void onExpenseAction(ExpenseItem item, String action);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);

        }
    }

    public ExpenseAdapter(Context context, List<ExpenseItem> items, final OnExpenseActionListener listener, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        // The RecyclerView must already have a LinearLayoutManager (or subclass) set before this
        // constructor runs, for this cast and for the scroll listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // e.g. with 20 items, a last visible position of 19 gives 20 <= 20 and triggers a
                // load, while 18 gives 20 <= 19 and does not.
                firstVisibleItem = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // loading stays set after each trigger until the owner calls resetLoading().
                if (!loading && (firstVisibleItem <= lastVisibleItem + visibleThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so loading stays blocked until
                    // resetLoading() is called.
                    loading = true;
                }
            }

        });
    }

    public class ExpenseViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, monthYearView, amountView, descriptionView, viewButton;
        LinearLayout editLayout, deleteLayout;

        public ExpenseViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with this row's context, which the click handlers
            // later use to start AddExpense.
            context = itemView.getContext();

            SharedPreferences sharedPreferences=context.getSharedPreferences("appSession",Context.MODE_PRIVATE);
            userPermission=sharedPreferences.getString("userPermission","");

            dateView = itemView.findViewById(R.id.tv_date);
            monthYearView = itemView.findViewById(R.id.tv_yr);
            amountView = itemView.findViewById(R.id.tv_amt);
            descriptionView = itemView.findViewById(R.id.tv_desc);
            viewButton = itemView.findViewById(R.id.tv_view);
            editLayout = itemView.findViewById(R.id.ll_edit);
            deleteLayout = itemView.findViewById(R.id.ll_delete);

            // Both actions start hidden and appear only when the permission string contains
            // ",edit_exp," or ",del_exp," with the commas.
            editLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            if(userPermission.contains(",edit_exp,"))editLayout.setVisibility(View.VISIBLE);
            if(userPermission.contains(",del_exp,"))deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds day_count - 1 days, so day_count 2 gives the next day, with Calendar rolling over month
     * and year ends; unparseable input is returned unchanged.
     */
    private String addDays(String date, int day_count) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date start_date = format.parse(date);

            Calendar c = Calendar.getInstance();
            c.setTime(start_date);

            c.add(Calendar.DATE, day_count-1);
            String new_date = format.format(c.getTime());
            return new_date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * True when today is before or equal to m_date_str; an empty second date or a parse failure
     * gives false.
     */
    private boolean isNotAfter(String todayDate,String m_date_str){
        if (m_date_str.equals("")){
            return false;
        }
        boolean bool = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date todayDate1 = formatter.parse(todayDate);
            Date m_date = formatter.parse(m_date_str);
            if(todayDate1.before(m_date) || todayDate1.equals(m_date)) {
                bool = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Gives a short month name in the default locale and a two-digit year, or null when the date
     * cannot be parsed.
     */
    private String formatMonthYear(String dateStr) {
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfDestination = new SimpleDateFormat("MMM yy");
        String monthAndYear = null;

        try {
            Date date = sdfSource.parse(dateStr);
            monthAndYear = sdfDestination.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return monthAndYear;
    }

    /**
     * Two-digit day of month, e.g. day 5 becomes "05", or null when parsing fails.
     */
    public String formatDay(String dateStr){
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfDestination = new SimpleDateFormat("dd");
        String formattedDay = null;

        try {
            Date date = sdfSource.parse(dateStr);
            formattedDay = sdfDestination.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDay;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading placeholder (type 1); any real item is type 0.
        return items.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExpenseViewHolder) {
            final ExpenseItem item = items.get(position);
            ExpenseViewHolder _holder = (ExpenseViewHolder) holder;
            _holder.dateView.setText(formatDay(item.getDate()));
            _holder.monthYearView.setText(formatMonthYear(item.getDate()));
            _holder.amountView.setText(item.getTotalAmount());
            _holder.descriptionView.setText(item.getDescription());


            // In these packages a user without the edit permission can still edit an expense dated
            // D while today is D + 1 or earlier, since addDays(D, 2) gives D + 1. Users with the
            // permission keep the visibility set in the holder.
            if(context.getPackageName().contains("olympia")) {
                if (!userPermission.contains(",edit_exp,")) {
                    String m_date_str = addDays(item.getDate(), 2);
                    if (isNotAfter(todayDate, m_date_str)) {
                        _holder.editLayout.setVisibility(View.VISIBLE);
                    } else {
                        _holder.editLayout.setVisibility(View.GONE);
                    }
                }
            }

            _holder.viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onExpenseAction(item, "view");
                    }
                }
            });

            _holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddExpense.class);
                    // ExpenseItem is Serializable, so the whole item travels as the extra; no task
                    // flag is set, so this relies on the row's context being able to start
                    // activities.
                    intent.putExtra("expenseData", item);
                    context.startActivity(intent);
                }
            });

            _holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onExpenseAction(item, "delete");
                    }
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder _holder = (LoadingViewHolder) holder;
            _holder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshes todayDate on every holder creation, which the olympia edit check compares
        // against.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = df.format(c);

        // Only types 0 and 1 get a holder; any other type returns null.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense, parent, false);
            return new ExpenseViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_1, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }
}
