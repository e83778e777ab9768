/*
 * Lists plans in a RecyclerView. Each row shows the plan name, its duration in days, its details
 * and a "Book Now" label with the rupee price. Tapping the label passes that row's PlanItem to the
 * OnPlanClickListener given at construction. When userMode equals "self", ignoring case, each
 * holder hides the label as it is created, so booking cannot start from this list.
 */
package com.talvaza.ggmsmultigym.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class TrainerPlanAdapter extends RecyclerView.Adapter<TrainerPlanAdapter.TrainerPlanHolder> {

    private List<PlanItem> plans;
    private Context context;
    private OnPlanClickListener listener;
    /**
     * The constructor replaces this value, and it must not be null, because the holder constructor
     * calls equalsIgnoreCase on it.
     */
    String userMode ="";

    public TrainerPlanAdapter(Context context, List<PlanItem> plans, OnPlanClickListener listener,String userMode) {
        this.plans = plans;
        this.listener = listener;
        this.userMode = userMode;
    }

    @NonNull
    @Override
    public TrainerPlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trainer_plan, parent, false);
        return new TrainerPlanHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TrainerPlanHolder holder, int position) {
        PlanItem plan = plans.get(position);
        holder.planText.setText(plan.getPlanName());
        // Appends the unit to the duration, so a duration of 30 shows as "30 days".
        holder.durationText.setText(plan.getDuration() + " days");


            holder.detailsText.setText(plan.getDetails());


        // Set Book Now text with price
        holder.bookButton.setText("Book Now ₹" + plan.getPrice() + "/-");
        // Handle book button click
        holder.bookButton.setOnClickListener(v -> {
            // The listener must be non-null. The lambda captures the plan bound at this position,
            // and rebinding replaces it.
            listener.onPlanSelected(plan);
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class TrainerPlanHolder extends RecyclerView.ViewHolder {

        TextView planText;
        TextView durationText;
        TextView detailsText;
        TextView bookButton;

        public TrainerPlanHolder(@NonNull View itemView) {

            super(itemView);
            // The context field is filled from each holder's item view whenever a holder is
            // created.
            context = itemView.getContext();
            planText = itemView.findViewById(R.id.tv_plan);
            durationText = itemView.findViewById(R.id.tv_duration);
            detailsText = itemView.findViewById(R.id.tv_details);
            bookButton = itemView.findViewById(R.id.tv_book);

            // userMode is fixed after construction, so every holder gets the same visibility, and
            // onBindViewHolder never needs to reset it.
            if(userMode.equalsIgnoreCase("self"))
            {
                bookButton.setVisibility(View.GONE);
            }
        }
    }
}
