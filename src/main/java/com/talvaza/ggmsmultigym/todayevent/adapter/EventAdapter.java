/*
 * Pages TodayEvent2 entries into a RecyclerView and shows a spinner row for each null entry in the
 * list. A scroll listener added in the constructor calls the load-more listener when the last rows
 * come into view, and then sets loading. Nothing in this class clears loading, so onLoadMore fires
 * at most once per adapter instance. Data rows show name plus code, description, organizer, status
 * and the two dates, which are formatted by formatDate.
 */
package com.talvaza.ggmsmultigym.todayevent.adapter;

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
import java.util.Date;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter {

    /**
     * Each null list entry maps to VIEWTYPE_LOADING and each other entry to VIEWTYPE_ITEM.
     */
    private final int VIEWTYPE_ITEM = 0;
    private final int VIEWTYPE_LOADING = 1;


    private List<TodayEvent2> events;
    /**
     * Despite the names, firstVisible holds the total item count and visibleCount holds the last
     * visible position.
     */
    private int visibleCount, firstVisible;
    private boolean loading;
    private int threshold = 1;

    private EventLoadMoreListener listener;

    /**
     * The RecyclerView must already have a LinearLayoutManager set, since the scroll callback uses
     * the cast result.
     */
    public EventAdapter(RecyclerView view, List<TodayEvent2> objects) {
        events = objects;


        final LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();

        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With 10 items, last visible position 8 gives 10 <= 9 and triggers a load, while
                // position 7 gives 10 <= 8 and does not.
                firstVisible = layoutManager.getItemCount();
                visibleCount = layoutManager.findLastVisibleItemPosition();

                // notify the listener only once
                if (!loading && (firstVisible <= visibleCount + threshold)) {
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                    // Set even when no listener is registered yet, so a listener added later is
                    // never called.
                    loading = true;
                }
            }
        });

    }

    /**
     * Turns "2020-03-05" into "Mar 05, 2020". An empty or null input gives "", and bad input gives
     * null.
     */
    public String formatDate(String dtStart) {
        String newDate = "";
        if (dtStart != null && !dtStart.equals("")) {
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

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (events == null) ? 0 : events.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry is the loading placeholder.
        return (events.get(position) == null) ? VIEWTYPE_LOADING : VIEWTYPE_ITEM;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof EventViewHolder) {

            TodayEvent2 item = events.get(position);
            EventViewHolder eventViewHolder = (EventViewHolder) holder;

            // Name and code are joined with no separator, so "Yoga" and "E1" show as "YogaE1".
            eventViewHolder.title.setText(item.getEventName() + item.getEventCode());
            eventViewHolder.description.setText(item.getDescription());
            eventViewHolder.organizer.setText(item.getOrganizer());
            eventViewHolder.status.setText(item.getStatus());
            // A null end or start date is shown as empty text.
            eventViewHolder.endDate.setText(formatDate(item.getEndDate()));
            eventViewHolder.startDate.setText(formatDate(item.getStartDate()));

        } else if (holder instanceof LoadingViewHolder) {

            EventAdapter.LoadingViewHolder loadingViewHolder = (EventAdapter.LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // based on the viewType (return of the method getItemViewType()), the corresponding view holder is returned

        if (viewType == VIEWTYPE_ITEM) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_event, parent, false);
            return new EventViewHolder(view);

        } else if (viewType == VIEWTYPE_LOADING) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_1, parent, false);
            return new EventAdapter.LoadingViewHolder(view);
        }
        // Not reached, since getItemViewType only returns the two types above.
        return null;
    }

    public interface EventLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The six views map in order to content_0 through content_5 of item_today_event.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        TextView title, description, organizer, status, endDate, startDate;

        public EventViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.content_0);
            description = (TextView) itemView.findViewById(R.id.content_1);
            organizer = (TextView) itemView.findViewById(R.id.content_2);
            status = (TextView) itemView.findViewById(R.id.content_3);
            endDate = (TextView) itemView.findViewById(R.id.content_4);
            startDate = (TextView) itemView.findViewById(R.id.content_5);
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
