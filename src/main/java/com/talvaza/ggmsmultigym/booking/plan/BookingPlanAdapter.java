/*
 * Shows a list of BookingPlan records in a RecyclerView, one booking_myplan row per plan.
 * onCreateViewHolder inflates a row, and its holder looks up the six TextViews once.
 * onBindViewHolder then copies the matching plan's strings into them whenever the row is shown or
 * reused. The adapter keeps the caller's list itself, so changes to it appear only after the
 * caller notifies the adapter.
 */
package com.talvaza.ggmsmultigym.booking.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class BookingPlanAdapter extends RecyclerView.Adapter<BookingPlanAdapter.BookingPlanViewHolder> {
    /**
     * Filled in by each new view holder from its item view rather than by the constructor, so it
     * stays null until the first row is created.
     */
    private Context context;

    private List<BookingPlan> plans;

    public BookingPlanAdapter( Context context, List<BookingPlan> plans) {
        this.plans = plans;


    }

    @Override
    public void onBindViewHolder(@NonNull BookingPlanViewHolder holder, int position) {
        // Every field is reset on each bind. This matters because recycled holders still show the
        // previous plan's text until it is overwritten.
        BookingPlan plan = plans.get(position);
        holder.memberNameView.setText(plan.getMemberName());
        holder.planNameView.setText(plan.getPlanName());
        holder.startDateView.setText(plan.getStartDate());
        holder.planAmountView.setText(plan.getPlanAmount());
        holder.commAmountView.setText(plan.getCommAmount());
        holder.endDateView.setText(plan.getEndDate());
    }



    @NonNull
    @Override
    public BookingPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.booking_myplan, parent, false);
        return new BookingPlanViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class BookingPlanViewHolder extends RecyclerView.ViewHolder {
        public TextView memberNameView;
        public TextView planNameView;
        public TextView startDateView;
        public TextView planAmountView;
        public TextView endDateView;
        public TextView commAmountView;

        public BookingPlanViewHolder(View itemView) {

            super(itemView);

            context = itemView.getContext();

            memberNameView = itemView.findViewById(R.id.tv_memName);
            planNameView = itemView.findViewById(R.id.tv_planName);
            startDateView = itemView.findViewById(R.id.tv_startDate);
            planAmountView = itemView.findViewById(R.id.tv_planAmt);
            endDateView=itemView.findViewById(R.id.tv_endDate);
            commAmountView = itemView.findViewById(R.id.tv_commAmt);
        }
    }
}
