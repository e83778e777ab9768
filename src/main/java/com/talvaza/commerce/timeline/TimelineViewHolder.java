/*
 * Holds one timeline row's title and marker views, and sets up the marker's line from the view
 * type the adapter computed.
 */
package com.talvaza.commerce.timeline;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.talvaza.commerce.ResourceIds2;
import com.github.vipulasri.timelineview.TimelineView;

public class TimelineViewHolder extends RecyclerView.ViewHolder{

    TimelineView markerView;
    TextView titleView;

    public TimelineViewHolder(View itemView, int viewType) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(ResourceIds2.text_timeline_title);
        markerView = (TimelineView) itemView.findViewById(ResourceIds2.time_marker);

        ButterKnife.bind(this, itemView);

        // The viewType comes from the adapter's getItemViewType, so the line shape fits the row's
        // place in the list.
        markerView.initLine(viewType);
    }
}
