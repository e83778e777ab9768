/*
 * Binds a list of body measurements into RecyclerView rows. Each row shows a date, duration, goal
 * and an optional photo, plus view, edit and delete icons. Each view holder reads the session
 * preferences into the adapter's shared permission and gymUrl fields as it is built, so gymUrl is
 * filled before any row is bound. The holder also decides once which icons are visible. View and
 * edit open ViewMeasurement or AddMeasurement with the row's item as an extra. Delete only hands
 * the measure id to the OnDeleteListener and does not change the list.
 */
package com.talvaza.ggmsmultigym.measurement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.measurement.activity.AddMeasurement;
import com.talvaza.ggmsmultigym.amodule.application.measurement.activity.ViewMeasurement;
import com.talvaza.ggmsmultigym.helper.DateUtils;

import java.util.List;

public class MeasurementAdapter2 extends RecyclerView.Adapter<MeasurementAdapter2.MeasurementViewHolder> {

    private Context context;
    /**
     * The caller's list is used directly, not copied, so adapter positions index straight into it.
     */
    private List<Measurement.BodyMeasure> items;
    private OnDeleteListener listener;
    /**
     * An empty userType unlocks the edit and delete icons when permissions allow them. The value
     * "member" (any case) always gets the view icon.
     */
    String userType="";
    /**
     * Both fields are overwritten from the "appSession" preferences every time a view holder is
     * constructed.
     */
    private String permission,gymUrl;

    /**
     * Implemented by the screen that owns the list, which must do the actual delete and refresh
     * the adapter.
     */
    public interface OnDeleteListener {
        void onDelete(String measureId);
    }

    public MeasurementAdapter2(Context context, List<Measurement.BodyMeasure> items,String userType,OnDeleteListener listener) {
        this.context = context;
        this.items = items;
        this.userType=userType;
        this.listener=listener;
    }

    @Override
    public MeasurementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measurement_view, parent, false);
        return new MeasurementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MeasurementViewHolder holder, int position) {
        Measurement.BodyMeasure item = items.get(position);
        // Hides the photo first so that a recycled row does not keep showing the previous item's
        // image while the new one loads or when this item has none.
        holder.image.setVisibility(View.GONE);
        // Bind data to views
        holder.dateText.setText(DateUtils.convertDateFormat(item.measureDate,"yyyy-MM-dd","dd MMM, yyyy"));
        // duration and goal are set as-is, so a null value gives an empty TextView.
        holder.durationText.setText(item.duration);
        holder.goalText.setText(item.goal);


        if (item.currentPic != null && !item.currentPic.equals("")) {
            // The URL is the gym base URL from preferences followed by "/upload/measure/" and the
            // stored file name. It skips both Picasso's memory cache and the HTTP cache, so each
            // bind downloads the picture again.
            String url = gymUrl+"/upload/measure/" + item.currentPic;
            RequestCreator requestCreator = Picasso.with(context).load(url);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
            requestCreator.placeholder(R.drawable.progress_animation);
            // The image becomes visible only in onSuccess. While loading, the placeholder sits in
            // a view that is still GONE, and a failed load keeps it hidden.
            requestCreator.into(holder.image,
                    new Callback() {
                        @Override
                        public void onError() {
                            holder.image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            holder.image.setVisibility(View.VISIBLE);
                        }

                    });
        }else {
            holder.image.setVisibility(View.GONE);
        }


        // View button action
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item object itself is passed as an extra, which compiles only because
                // BodyMeasure is Serializable or Parcelable.
                Intent mIntent = new Intent(context, ViewMeasurement.class);
                mIntent.putExtra("membermeasureData", item);
                context.startActivity(mIntent);

            }
        });

        // Edit button action
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, AddMeasurement.class);
                mIntent.putExtra("measurementData", item);
                context.startActivity(mIntent);
            }
        });

        // Clicks act on the item captured at bind time, because the listener is replaced on every
        // bind.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OnClick action for deleting the item
                if(listener != null){
                    listener.onDelete(item.measureId);  // Pass the id of the clicked measurement to the listener
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MeasurementViewHolder extends RecyclerView.ViewHolder{
        TextView dateText, durationText, goalText;
        ImageView image,viewButton, editButton, deleteButton;

        public MeasurementViewHolder(View itemView) {
            super(itemView);
            // The holder replaces the adapter's context with its own view's context, which the
            // Picasso loads and startActivity calls then use.
            context=itemView.getContext();
            SharedPreferences sh = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            permission=sh.getString("userPermission","");
            gymUrl=sh.getString("userGymUrl","");
            image = itemView.findViewById(R.id.ivImage);
            dateText = itemView.findViewById(R.id.tvDate);
            durationText = itemView.findViewById(R.id.tvDuration);
            goalText = itemView.findViewById(R.id.tvGoal);
            viewButton = itemView.findViewById(R.id.ivView);
            editButton = itemView.findViewById(R.id.ivEdit);
            deleteButton = itemView.findViewById(R.id.ivDelete);

            viewButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);

            // Show the view button to permitted users and to members
            if (permission.contains(",view_managemeasur,")||userType.equalsIgnoreCase("member")) {
                viewButton.setVisibility(View.VISIBLE);
            }

            // Edit and delete are considered only for an empty userType, so "member" or any other
            // non-empty type never gets them, whatever the permissions.
            if (userType.equalsIgnoreCase("")) {
                if (permission.contains(",delete_measur,")) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                if (permission.contains(",edit_measur,")) {
                    editButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
