/*
 * Shows a paged activity-log list in a RecyclerView. Null entries in the list are drawn as a
 * loading spinner row, and real LogItems are drawn as log rows. A scroll listener added in the
 * constructor calls LoadMoreListener.onLoadMore once the last item comes into view, then sets a
 * loading flag that blocks further calls. The host must call resetLoading after it appends the
 * next page. Rows show the reformatted log time, details, task name with an optional branch, an
 * optional remark and an icon chosen by device type.
 */
package com.talvaza.ggmsmultigym.loghistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class LogAdapter extends RecyclerView.Adapter {
    private List<LogItem> items;
    /**
     * visibleThreshold is how many items before the end may still be hidden when loading is
     * triggered.
     */
    private int visibleThreshold = 1;
    /**
     * Despite its name, firstVisibleItem holds the layout manager's total item count, not a
     * position.
     */
    private int lastVisibleItem, firstVisibleItem;
    /**
     * Stays true after a load request until the host calls resetLoading, so repeated scroll events
     * do not ask for the same page twice.
     */
    private boolean loading;
    private Context context;
    private LoadMoreListener loadMoreListener;

    public LogAdapter(Context context, List<LogItem> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        // The RecyclerView must already have a LinearLayoutManager. Any other manager makes this
        // cast fail, and a null manager fails on the first scroll.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // ask for more items once the end of the list comes into view
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // For example, with 20 items and the last visible position at 19, 20 <= 19 + 1 is
                // true and a load fires. At position 18, 20 <= 19 is false, so nothing happens.
                if (!loading && firstVisibleItem <= lastVisibleItem + visibleThreshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered. A listener added later
                    // therefore gets nothing until resetLoading runs.
                    loading = true;
                }
            }
        });
    }
    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string as "dd MMM HH:mm:ss", which drops the year. The
     * month name follows the default locale. Returns null if the text does not parse.
     */
    public String formatDate(String givenDateString){
        String reformattedStr=null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat  sdfOutput= new SimpleDateFormat("dd MMM HH:mm:ss");
        try {
            reformattedStr = sdfOutput.format(sdf.parse(givenDateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reformattedStr;
    }
    public class LogViewHolder extends RecyclerView.ViewHolder {
        TextView taskName,branch,details,logDate;
        ImageView deviceIcon;

        public LogViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with this view's context, which onBindViewHolder then
            // uses to load the device drawables.
            context = itemView.getContext(); // Get context safely
            taskName = itemView.findViewById(R.id.tv_taskName);
            branch = itemView.findViewById(R.id.tv_branch);
            details = itemView.findViewById(R.id.tv_details);
            logDate = itemView.findViewById(R.id.tv_logDate);
            deviceIcon = itemView.findViewById(R.id.iv_device);
        }
    }
    /**
     * Used for null list entries; it only holds the spinner.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * The host calls this after adding a page of results, which lets the next scroll to the end
     * trigger a load again.
     */
    public void resetLoading() {
        loading = false;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return (items == null) ? 0 : items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // A null entry gets view type 1 (the loading row), and every other entry gets 0 (a log
        // row).
        return (items.get(position) == null) ? 1 : 0;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LogViewHolder) {
            LogItem item = items.get(position);
            ((LogViewHolder) holder).logDate.setText(formatDate(item.getLogDate()));
            ((LogViewHolder) holder).details.setText(item.getDetails());
            // Branch defaults to "" in LogItem. When it is set, it is appended in parentheses
            // after the task name.
            if (item.getBranch().equals("")) {
                ((LogViewHolder) holder).taskName.setText(item.getTaskName() );
            }else {
                ((LogViewHolder) holder).taskName.setText(item.getTaskName()+" ("+item.getBranch()+")" );
            }
            // The remark is shown in the branch TextView. A null, empty or literal "null" remark
            // hides that view.
            if (item.getRemark() != null && !item.getRemark().isEmpty() && !item.getRemark().equals("null")) {
                ((LogViewHolder) holder).branch.setText(item.getRemark());
                ((LogViewHolder) holder).branch.setVisibility(View.VISIBLE);
            }else {
                ((LogViewHolder) holder).branch.setVisibility(View.GONE);
            }
            if (item.getDeviceType() != null && !item.getDeviceType().isEmpty() && !item.getDeviceType().equals("null")) {
                ((LogViewHolder) holder).deviceIcon.setVisibility(View.VISIBLE);
                // "software" shows the laptop icon and "application" the mobile icon, ignoring
                // case. Any other value hides the icon.
                if(item.getDeviceType().equalsIgnoreCase("software")){
                    ((LogViewHolder) holder).deviceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_laptop_device));
                }else if(item.getDeviceType().equalsIgnoreCase("application")){
                    ((LogViewHolder) holder).deviceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mob_device));

                }else{
                    ((LogViewHolder) holder).deviceIcon.setVisibility(View.GONE);
                }
            }else{
                ((LogViewHolder) holder).deviceIcon.setVisibility(View.GONE);

            }
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 come from getItemViewType, so the null fallback is never returned for
        // them.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uloghistory, parent, false);
            viewHolder = new LogViewHolder(view);
        } else if (viewType == 1) {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(v2);
        }
        return viewHolder;
    }
}
