/*
 * Binds a list of MemberAttendance records to RecyclerView rows. The userType passed to the
 * constructor selects the member or staff row layout, and it also decides which views the holder
 * looks up and which fields are bound. onCreateViewHolder reads the gym URL from the "appSession"
 * preferences into gymUrl, and onBindViewHolder later uses it to build photo URLs, so holder
 * creation has to happen before any binding. For member rows, binding also hides an empty gym
 * prefix, tints rows with a negative remaining count, and loads a circular photo with Picasso,
 * falling back to a default image.
 */
package com.talvaza.ggmsmultigym.attendance;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {

    /**
     * Declares no methods; the constructor accepts an instance of it but does not keep it.
     */
    public interface AttendanceCallback {

    }


    private Context context;
    private List<MemberAttendance> items;

    /**
     * Assigned each time a view holder is created and read during binding to build the photo URL.
     */
    private String gymUrl;
    private String userType;



    /**
     * userType must be non-null, because equalsIgnoreCase is called on it when holders are created
     * and bound.
     */
    public AttendanceAdapter(Context context, List<MemberAttendance> items, AttendanceCallback callback, String userType) {
        this.context = context;
        this.items = items;
        this.userType = userType;

    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SharedPreferences prefs = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);

        prefs.getString("userBaseUrl", "");
         gymUrl = prefs.getString("userGymUrl", "");


        // A case-insensitive match on "member" picks the member layout, and any other value picks
        // the staff layout; viewType is not consulted.
        if (userType.equalsIgnoreCase("member")) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attandance_member, parent, false);
            return new AttendanceViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_attandance_staff, parent, false);
            return new AttendanceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, final int position) {
        final MemberAttendance item = items.get(position);


        holder.nameView.setText(item.getName());
        holder.memberIdView.setText(item.getMemberId());
        holder.contactView.setText(item.getContactNumber());
        holder.inTimeView.setText(item.getInTime());
        holder.outTimeView.setText(item.getOutTime());
        holder.allLogsView.setText(item.getAllLogs());


        // Everything down to the photo loading sits inside this branch, because the prefix,
        // background and photo views exist only for member rows. Staff rows bind only the six
        // common text fields.
        if (userType.equalsIgnoreCase("member")) {
            holder.joinDateView.setText(item.getJoinDate());
            holder.expiryView.setText(item.getExpiry());
            holder.remainingView.setText(item.getRemaining());


            // Set without any check here; the test below then re-sets the text or hides the view.
            holder.gymPrefixView.setText(item.getGymPrefix());


        // Hides the prefix when it is null, empty or the literal text "null".
        if (item.getGymPrefix() != null && !item.getGymPrefix().isEmpty() && !item.getGymPrefix().equals("null")) {
            holder.gymPrefixView.setText(item.getGymPrefix());
            holder.gymPrefixView.setVisibility(View.VISIBLE);
        } else {
            holder.gymPrefixView.setVisibility(View.GONE);
        }
        // Rows with a negative remaining count get a light red background
        if (item.getRemaining().matches("-?\\d+")){
            // For example, "-3" gets the tint, while "0" and "12" do not.
            if (Integer.parseInt(item.getRemaining())<0){
                holder.mainLayout.setBackgroundColor(Color.parseColor("#20ff0000"));
            }else {
                // Colors are ARGB: alpha 20 hex gives a faint red and 00 is fully transparent. The
                // transparent branches reset recycled rows that earlier showed red.
                holder.mainLayout.setBackgroundColor(Color.parseColor("#00ff0000"));
            }
        }else {
            // A remaining value that is not an integer, such as "N/A", leaves the row transparent.
            holder.mainLayout.setBackgroundColor(Color.parseColor("#00ff0000"));

        }

        // getImage must be non-null. For an image "a.jpg", the request URL is gymUrl +
        // "/upload/a.jpg".
        if (!item.getImage().equals("")){
            String url=gymUrl+"/upload/";
            String fullurl=url+item.getImage();

            RequestCreator requestCreator =
                    Picasso.with(context).load(fullurl);
            // Crops the loaded image to a circle, while the animated placeholder shows until the
            // load finishes.
            requestCreator.transform(new CircleTransformation());


            requestCreator.placeholder(R.drawable.progress_animation);
            // onError swaps in the default image.
            requestCreator.into(holder.photoView, new Callback() {
                @Override
                public void onError() {
                    // A failed load swaps in the circular default image with no placeholder.
                    RequestCreator requestCreator1 =
                            Picasso.with(context).load(R.drawable.naimage);
                    requestCreator1.transform(new CircleTransformation());


                    requestCreator1.into(holder.photoView);
                }
                @Override
                public void onSuccess() {

                }
            });
        }else {
            // When the record has no image name, the default image is loaded directly through the
            // same circle crop and placeholder.
            RequestCreator requestCreator =
                    Picasso.with(context).load(R.drawable.naimage);
            requestCreator.transform(new CircleTransformation());

            requestCreator.placeholder(R.drawable.progress_animation);
            requestCreator.into(holder.photoView);
        }

   }

    }



    @Override
    public int getItemCount() {
        return items.size();
    }



    /**
     * Inner class, so it reads the adapter's userType and writes the adapter's context field.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, contactView, inTimeView, outTimeView,allLogsView,memberIdView;
        LinearLayout logsLayout;
        ImageView photoView;
        public TextView gymPrefixView, joinDateView, expiryView, remainingView;
        LinearLayout mainLayout;

        public AttendanceViewHolder(View itemView) {
            super(itemView);

            // Replaces the adapter's context with the row's context, which Picasso later uses
            // during binding.
            context = itemView.getContext();
            nameView = (TextView) itemView.findViewById(R.id.d_name);
            memberIdView = (TextView) itemView.findViewById(R.id.tv_mid);
            contactView = (TextView) itemView.findViewById(R.id.d_contact_number);
            inTimeView = (TextView) itemView.findViewById(R.id.tv_intime);
            outTimeView = (TextView) itemView.findViewById(R.id.tv_outtime);
            allLogsView = (TextView) itemView.findViewById(R.id.tv_alllogs);
            logsLayout = (LinearLayout) itemView.findViewById(R.id.lllogs);

            // The member-only views stay null for staff rows, which is why binding touches them
            // only inside the member branch.
            if (userType.equalsIgnoreCase("member")) {
                photoView = (ImageView) itemView.findViewById(R.id.user_img);
                gymPrefixView = (TextView) itemView.findViewById(R.id.tv_gymPrefix);
                joinDateView = (TextView) itemView.findViewById(R.id.tv_joindate);
                expiryView = (TextView) itemView.findViewById(R.id.tv_expiry);
                remainingView = (TextView) itemView.findViewById(R.id.tv_remaining);
                mainLayout = (LinearLayout) itemView.findViewById(R.id.mainll);
            }
            // The logs row is only shown in builds whose package contains "olympia"
            String subdomain=context.getPackageName().toString();
            // The package name is checked once for each created holder, so every row created in a
            // given build gets the same logs visibility.
            if (subdomain.contains("olympia")){
                logsLayout.setVisibility(View.VISIBLE);
            }else {
                logsLayout.setVisibility(View.GONE);
            }

        }
    }


}
