/*
 * Shows membership freeze requests in a RecyclerView that grows by paging. A null entry in the
 * list is a loading row; any other entry is a MemberRecord row with member, plan, amount and
 * freeze details and two action labels. A scroll listener calls OnLoadMoreListener when the last
 * row comes into view, then blocks further calls until the owner calls resetLoading. Taps on the
 * status and cancel labels depend on the record's status and on userType. They either show a toast
 * or pass the record to OnFreezeActionListener with "start", "end" or "delete".
 */
package com.talvaza.ggmsmultigym.member.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.helper.CircleTransformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Uses the raw Adapter type because it returns two kinds of holder: FreezeViewHolder and
 * LoadingViewHolder.
 */
public class FreezeRequestAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MemberRecord> items;
    /**
     * Receives every row action as the record plus an action word; the adapter never changes the
     * list itself.
     */
    private OnFreezeActionListener listener;
    /**
     * Filled from the "userGymUrl" preference each time onCreateViewHolder runs, which always
     * happens before that holder is bound.
     */
    String gymUrl;
    /**
     * Compared case-insensitively with "member" and "admin". Any other value gets neither member
     * nor admin behaviour.
     */
    String userType="";
    /**
     * A threshold of 1 means loading starts only once the final row is visible.
     */
    private int visibleThreshold = 1;
    /**
     * firstVisible holds the adapter's total item count, not a position.
     */
    private int lastVisible, firstVisible;
    /**
     * Set when a load is requested and cleared only by resetLoading, so each batch triggers at
     * most one onLoadMore.
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    public FreezeRequestAdapter(Context context, List<MemberRecord> items, OnFreezeActionListener listener,String userType, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.userType=userType;
        // The RecyclerView must already have a LinearLayoutManager, since it is fetched and cast
        // here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Ask for more items once the list is scrolled close to its end
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisible = layoutManager.getItemCount();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 items, threshold 1 and the last visible position 19, the check
                // 20 <= 20 passes and a load is requested. At position 18, 20 <= 19 fails.
                if (!loading && firstVisible<=lastVisible + visibleThreshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }

                    // Set even when no load listener is registered, so loading stays blocked until
                    // resetLoading is called.
                    loading = true;

                }

            }
        });
    }

    public interface OnFreezeActionListener {
        void onAction(MemberRecord record, String action);
    }

    public interface OnLoadMoreListener {
       void onLoadMore();
    }

    /**
     * The row shown for a null list entry while the next page loads.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar)v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm" value into the "MMM dd, yyyy hh:mm a" form; for example, a time
     * of 14:30 becomes 02:30 PM. Empty input, or input whose start cannot be parsed, gives "". A
     * null argument throws. Month names and AM/PM follow the device's default locale.
     */
    public String formatDateTime(String dateString) {
        String formattedDateTime="";
        if (!dateString.equals("")) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a");

            try {
                Date date = inputFormat.parse(dateString);
                formattedDateTime = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formattedDateTime;
    }

    /**
     * Same approach for dates only. DateFormat.parse reads only as much of the string as it needs,
     * so a value with a trailing time still formats as its date part.
     */
    public String formatDate(String dateString) {
        String formattedDateTime="";
        if (!dateString.equals("")) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");

            try {
                Date date = inputFormat.parse(dateString);
                formattedDateTime = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formattedDateTime;
    }

    /**
     * The owner must call this after appending the next page, or no further onLoadMore calls
     * happen.
     */
    public void resetLoading() {
        loading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty. The other methods still index into it, so items is only
        // null while the count is zero.
        return items == null ? 0 : items.size();
    }
    // A null entry stands for the loading row
    @Override
    public int getItemViewType(int position) {
        // The 0 and 1 returned here are the codes that onCreateViewHolder uses to pick a layout.
        return (items.get(position)==null) ? 1 : 0;
    }

    public class FreezeViewHolder extends RecyclerView.ViewHolder {
        TextView nameText,contactText,midText,gymPrefixText,startDateText,endDateText,planNameText,finalAmountText,paidAmountText,dueAmountText,
                requestDateText, freezeStartText,freezeEndText,verifyText,cancelText,statusText;
        ImageView userImage;
        /**
         * The layout's original status text, background and cancel text are captured once, so
         * every bind can restore them before applying status-specific changes to a recycled row.
         */
        CharSequence initialStatusText, initialCancelText;
        Drawable initialStatusBackground;
        LinearLayout detailsLayout;

        public FreezeViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with this row's context, which later Picasso loads
            // and toasts use.
            context=itemView.getContext();
            nameText=itemView.findViewById(R.id.u_name);
            contactText=itemView.findViewById(R.id.u_contact_number);
            midText=itemView.findViewById(R.id.tv_mid);
            gymPrefixText=itemView.findViewById(R.id.tv_gymprefix);
            startDateText=itemView.findViewById(R.id.start_date);
            endDateText=itemView.findViewById(R.id.end_date);
            planNameText=itemView.findViewById(R.id.tv_planName);
            finalAmountText=itemView.findViewById(R.id.tv_finalAmt);
            paidAmountText=itemView.findViewById(R.id.tv_paidAmt);
            dueAmountText=itemView.findViewById(R.id.tv_dueAmt);
            requestDateText=itemView.findViewById(R.id.tv_reqdate);
            freezeStartText=itemView.findViewById(R.id.tv_freezStart);
            freezeEndText=itemView.findViewById(R.id.tv_freezEnd);
            userImage=itemView.findViewById(R.id.user_img);
            verifyText=itemView.findViewById(R.id.tv_verify);
            cancelText=itemView.findViewById(R.id.tv_cancle);
            statusText=itemView.findViewById(R.id.tv_status);
            initialStatusText=statusText.getText();
            initialStatusBackground=statusText.getBackground();
            initialCancelText=cancelText.getText();
            detailsLayout=itemView.findViewById(R.id.ll_memberdetails);
            // Member users never see the member-details block. This is decided once per holder,
            // and userType does not change after construction.
            if (userType.equalsIgnoreCase("member")){
                detailsLayout.setVisibility(View.GONE);
            }else {
                detailsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FreezeViewHolder) {
            // Only non-null records reach here, because null entries produce LoadingViewHolder
            // rows.
            final MemberRecord record = items.get(position);
            final FreezeViewHolder freezeHolder = (FreezeViewHolder) holder;
            freezeHolder.requestDateText.setText(formatDateTime(record.getRequestDateTime()));
            freezeHolder.nameText.setText(record.getName());
            freezeHolder.contactText.setText(record.getContact());
            freezeHolder.midText.setText(record.getMid());

            // Empty start dates show blank. A null date from the record would throw inside
            // formatDate.
            freezeHolder.startDateText.setText(formatDate(record.getStartDate()));
            // Check if endDate is "3000-01-01"
            if (record.getEndDate().equals("3000-01-01")) {
                freezeHolder.endDateText.setText("Freezed"); // Set text to "Freezed"
            } else {
                freezeHolder.endDateText.setText(formatDate(record.getEndDate())); // Set formatted date
            }

            // Check if member is verified
            if (record.getVerified().equalsIgnoreCase("1")) {
                // The verified label shows only when the flag is the text "1"; any other value
                // hides it.
                freezeHolder.verifyText.setVisibility(View.VISIBLE);
                freezeHolder.verifyText.setText("Verified");
            } else {
                freezeHolder.verifyText.setVisibility(View.GONE);
            }
            // Check if GymPrefix is valid (not empty, null, or the string "null")
            if (record.getGymPrefix() != null && !record.getGymPrefix().isEmpty() && !record.getGymPrefix().equals("null")) {
                freezeHolder.gymPrefixText.setText(record.getGymPrefix());
                freezeHolder.gymPrefixText.setVisibility(View.VISIBLE);
            } else {
                freezeHolder.gymPrefixText.setVisibility(View.GONE);  // Hide if GymPrefix is invalid
            }
            freezeHolder.planNameText.setText(record.getPlanName());
            // The amounts are displayed exactly as the record stores them, without any formatting.
            freezeHolder.finalAmountText.setText(record.getFinalAmount());
            freezeHolder.paidAmountText.setText(record.getPaidAmount());
            freezeHolder.dueAmountText.setText(record.getDueAmount());
            freezeHolder.freezeStartText.setText(formatDate(record.getFreezeStart()));
            freezeHolder.freezeEndText.setText(formatDate(record.getFreezeEnd()));

            if (!record.getImage().equals("")) {
                // The photo URL is gymUrl + "/upload/" + the image name, with caching disabled.
                // The male placeholder shows while it loads.
                String url = gymUrl+"/upload/" + record.getImage();
                RequestCreator requestCreator = Picasso.with(context).load(url);
                requestCreator.transform(new CircleTransformation());
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                requestCreator.placeholder(R.drawable.male_member);
                requestCreator.into(freezeHolder.userImage,
                        new Callback() {
                            @Override
                            public void onError() {

                                // If the download fails, a gender drawable replaces the
                                // placeholder. "female" gets the female drawable, and any other
                                // gender, including unknown values, gets the male one.
                                if (record.getGender().equalsIgnoreCase("male")) {
                                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                                    requestCreator.transform(new CircleTransformation());
                                    requestCreator.into(freezeHolder.userImage);
                                } else if (record.getGender().equalsIgnoreCase("female")) {
                                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.female_member);
                                    requestCreator.transform(new CircleTransformation());
                                    requestCreator.into(freezeHolder.userImage);
                                } else {
                                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                                    requestCreator.transform(new CircleTransformation());
                                    requestCreator.into(freezeHolder.userImage);
                                }
                            }

                            @Override
                            public void onSuccess() {

                            }
                        });
            } else {
                // With no image name, the same gender-based drawable is loaded straight from
                // resources, also cropped to a circle.
                if (record.getGender().equalsIgnoreCase("male")) {
                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                    requestCreator.transform(new CircleTransformation());
                    requestCreator.into(freezeHolder.userImage);
                } else if (record.getGender().equalsIgnoreCase("female")) {
                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.female_member);
                    requestCreator.transform(new CircleTransformation());
                    requestCreator.into(freezeHolder.userImage);
                } else {
                    RequestCreator requestCreator = Picasso.with(context).load(R.drawable.male_member);
                    requestCreator.transform(new CircleTransformation());
                    requestCreator.into(freezeHolder.userImage);
                }
            }

            // Statuses that match none of these branches show the layout's initial status text,
            // background and cancel button.
            freezeHolder.statusText.setText(freezeHolder.initialStatusText);
            freezeHolder.statusText.setBackground(freezeHolder.initialStatusBackground);
            freezeHolder.cancelText.setText(freezeHolder.initialCancelText);
            // Visibility is reset because a recycled row may come from a "success_end" record that
            // hid the cancel label.
            freezeHolder.cancelText.setVisibility(View.VISIBLE);
            // Status mapping: "success_start" shows "Freezed" and relabels cancel as "Freeze End".
            // "success_end" shows "Done" and hides cancel. "pending" for an admin shows "Start".
            // Every other combination keeps the restored defaults.
            if (record.getStatus().equalsIgnoreCase("success_start")) {
                freezeHolder.statusText.setText("Freezed");
                freezeHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.green_bg));
                freezeHolder.cancelText.setText("Freeze End");
            } else if (record.getStatus().equalsIgnoreCase("success_end")) {
                freezeHolder.statusText.setText("Done");
                freezeHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_done));
                freezeHolder.cancelText.setVisibility(View.GONE);
            } else if (record.getStatus().equalsIgnoreCase("pending") && userType.equalsIgnoreCase("admin")) {

                freezeHolder.statusText.setText("Start");
                freezeHolder.statusText.setBackground(context.getResources().getDrawable(R.drawable.green_bg));
            }

            // Only pending records react to a status tap. A member gets a toast and an admin sends
            // "start". Tapping any other status, or tapping as any other user type, does nothing.
            freezeHolder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (record.getStatus().equalsIgnoreCase("pending") && userType.equalsIgnoreCase("member")){
                        Toast.makeText(context,"Request is pending, contact to admin",Toast.LENGTH_SHORT).show();
                    }
                    if (record.getStatus().equalsIgnoreCase("pending") && userType.equalsIgnoreCase("admin")){
                        if (listener!=null){
                            listener.onAction(record,"start");
                        }
                    }
                }
            });

            // The branch depends on the label text that was set during bind. "Freeze End"
            // (success_start rows) either tells a member to scan the QR code or sends "end". Any
            // other label, such as the layout default on a pending row, sends "delete".
            freezeHolder.cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (freezeHolder.cancelText.getText().toString().trim().equalsIgnoreCase("Freeze End")){
                        if (userType.equalsIgnoreCase("member")){
                            Toast.makeText(context,"Pleas mark attendance using QR code to end the freeze",Toast.LENGTH_LONG).show();
                        }else {
                            if (listener!=null){
                                listener.onAction(record,"end");
                            }
                        }
                    }else {
                        if (listener != null) {
                            listener.onAction(record, "delete");
                        }
                    }
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Loading rows only need the spinner set to indeterminate.
            loadingViewHolder.progressBar.setIndeterminate(true);

        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // gymUrl is refreshed from preferences here, so it reflects the stored value at the moment
        // each holder is created.
        SharedPreferences preferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String baseUrl=preferences.getString("userBaseUrl","");
        String permission=preferences.getString("userPermission","");
        String subsId=preferences.getString("gymSubsID","");
        gymUrl=preferences.getString("userGymUrl","");
        String memberId="";
        if (userType.equalsIgnoreCase("member")) {
            SharedPreferences preferences2 = context.getSharedPreferences("userappSession", Context.MODE_PRIVATE);
            memberId = preferences2.getString("userId", "");
        }else {
            memberId = preferences.getString("userId", "");
        }

        // The codes match getItemViewType. Any other value would return no holder.
        if (i == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_freezereq, viewGroup, false);
            return new FreezeViewHolder(view);
        } else if (i == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            return new LoadingViewHolder(v);
        }

        return null;
    }
}
