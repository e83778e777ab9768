/*
 * Binds HistoryItem records to rows built from a single item_attandance_history layout. Each row
 * shows five text values: name, contact, in time, date and status. The viewType argument is not
 * used, and the preference value read in onCreateViewHolder is discarded.
 */
package com.talvaza.ggmsmultigym.attendance;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class AttendanceHistoryAdapter extends RecyclerView.Adapter<AttendanceHistoryAdapter.AttendanceHistoryViewHolder> {

    private Context context;
    private List<HistoryItem> items;

    public AttendanceHistoryAdapter(Context context, List<HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Every row uses the same layout; viewType plays no part in the choice.
     */
    @Override
    public AttendanceHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences prefs = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);

        prefs.getString("userBaseUrl", "");



            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attandance_history, parent, false);
            return new AttendanceHistoryViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AttendanceHistoryViewHolder holder, final int position) {
        final HistoryItem item = items.get(position);


        holder.nameView.setText(item.getName());
        holder.contactView.setText(item.getContactNumber());
        holder.inTimeView.setText(item.getInTime());
        holder.dateView.setText(item.getDate());
        holder.statusView.setText(item.getStatus());



    }



    @Override
    public int getItemCount() {
        return items.size();
    }



    /**
     * Inner class that looks up the five text views once for each inflated row.
     */
    public class AttendanceHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, contactView, inTimeView,dateView,statusView;

        public AttendanceHistoryViewHolder(View itemView) {
            super(itemView);

            // Overwrites the adapter's context with the row view's context.
            context = itemView.getContext();
            nameView = (TextView) itemView.findViewById(R.id.d_name);
            contactView = (TextView) itemView.findViewById(R.id.d_contact_number);
            inTimeView = (TextView) itemView.findViewById(R.id.tv_intime);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);

        }
    }


}
