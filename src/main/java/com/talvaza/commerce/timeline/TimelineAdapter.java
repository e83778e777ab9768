/*
 * Shows a list of TimelineItem entries as timeline rows, each with a status marker and a title.
 * Each row's view type comes from its position and the total count, and is handed to
 * TimelineViewHolder, which uses it to set up the connecting line. The context used for drawables
 * is captured in onCreateViewHolder, so binding relies on a holder having been created first.
 */
package com.talvaza.commerce.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.commerce.ColorResources;
import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds;
import com.talvaza.commerce.timeline.util.DrawableUtils;
import com.github.vipulasri.timelineview.TimelineView;

import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineViewHolder> {

    private LayoutInflater inflater;
    private List<TimelineItem> items;
    private Context context;

    public TimelineAdapter(List<TimelineItem> items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        TimelineItem item = items.get(position);
        // INACTIVE and ACTIVE get vector icons tinted with the primary color. COMPLETED, and also
        // a null status, fall through to the plain marker with the color passed separately.
        if(item.getStatus()==Status.INACTIVE) {
            holder.markerView.setMarker(DrawableUtils.getTintedDrawable(context, ResourceIds.ic_marker_inactive,ColorResources.colorPrimary));
        } else if(item.getStatus()==Status.ACTIVE) {
            holder.markerView.setMarker(DrawableUtils.getTintedDrawable(context, ResourceIds.ic_marker_active,ColorResources.colorPrimary));
        } else {
            holder.markerView.setMarker(ContextCompat.getDrawable(context,ResourceIds.ic_marker),ContextCompat.getColor(context,ColorResources.colorPrimary));
        }

        holder.titleView.setText(item.getTitle());
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        View view;
         view = inflater.inflate(LayoutIds.timeline_menu_c, parent, false);
        return new TimelineViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items!=null? items.size():0);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on both position and count, so the first and last rows can get a
        // different line type from the middle rows.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

}
