/*
 * Feeds a list of Reminder objects to a RecyclerView. onCreateViewHolder inflates one row layout
 * per holder, and the holder looks up the date and amount TextViews once. onBindViewHolder then
 * copies a reminder's two strings into them by position. The list is used as given, so changes to
 * it show only after the matching adapter notify call.
 */
package com.talvaza.ggmsmultigym.reminder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderHolder> {

    private List<Reminder> items;
    /**
     * Set by each ReminderHolder from its item view, not by the constructor.
     */
    private Context context;

    public ReminderAdapter(Context context, List<Reminder> items) {
        this.items = items;
    }

    @Override
    public ReminderHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.uitem_myreminder, parent, false);
        ReminderHolder vh = new ReminderHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ReminderHolder viewHolder, int i) {
        Reminder g = items.get(i);
        viewHolder.dateView.setText(g.getDate());
        viewHolder.amountView.setText(g.getAmount());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public class ReminderHolder extends RecyclerView.ViewHolder {


        public TextView dateView,amountView;

        public ReminderHolder(View v) {
            super(v);
            context = v.getContext();
            dateView = (TextView) v.findViewById(R.id.tv_remindDate);
            amountView = (TextView) v.findViewById(R.id.tv_remindAmt);

        }




    }
}
