/*
 * Binds a list of ThreadEntry objects to rows built from the thread history layout, filling each
 * row's log date, follow-up date and entry text.
 */
package com.talvaza.ggmsmultigym.enquiry.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class ThreadHistoryAdapter extends RecyclerView.Adapter<ThreadHistoryAdapter.ThreadViewHolder> {


    private List<ThreadEntry> items;
    private Context context;


    /**
     * The context argument is not stored; the context field is set by each ThreadViewHolder from
     * its view instead.
     */
    public ThreadHistoryAdapter(Context context, List<ThreadEntry> items) {
        this.items = items;

    }


    @Override
    public void onBindViewHolder(ThreadViewHolder holder, int position) {
        ThreadEntry threadEntry = items.get(position);
        // For entries built through ThreadEntry's setters, getLogDate returns null, and TextView
        // shows a null text as empty.
        holder.logDate.setText(threadEntry.getLogDate());
        holder.followupDate.setText(threadEntry.getFollowupDate());
        holder.entry.setText(threadEntry.getEntry());

    }

    @Override
    public ThreadHistoryAdapter.ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_threadhistory, parent, false);
        return new ThreadHistoryAdapter.ThreadViewHolder(v);

    }

    @Override
    public int getItemCount() {
        // items must not be null, because size is called on it directly.
        return items.size();
    }

    public class ThreadViewHolder extends RecyclerView.ViewHolder {

        public TextView logDate, followupDate, entry;


        public ThreadViewHolder(View view) {
            super(view);
            // Writes the adapter's context field, which nothing else in the adapter sets.
            context = view.getContext();

            logDate = view.findViewById(R.id.tv_logDate);
            followupDate = view.findViewById(R.id.tv_followup_date);
            entry = view.findViewById(R.id.tv_followEntry);

        }

    }
}
