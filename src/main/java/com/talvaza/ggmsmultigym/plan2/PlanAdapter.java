/*
 * Binds plan items into cards and filters them by name or category text. The constructor stores
 * one list as both the displayed list (items) and the source list (filteredItems). Every filter
 * pass searches the source list, and publishResults swaps the displayed list and redraws. The buy
 * button is hidden in each new holder and shown only when the app's package name contains one of
 * two fixed substrings. Tapping it forwards the bound plan's fields to the PlanBuyListener.
 */
package com.talvaza.ggmsmultigym.plan2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> implements Filterable {
    private Context context;
    /**
     * onBindViewHolder and getItemCount read items, while filteredItems keeps the unfiltered list
     * that each filter pass starts from.
     */
    private List<PlanItem> items,filteredItems;
    private PlanBuyListener listener;

    public PlanAdapter(Context context, List<PlanItem> items, PlanBuyListener listener) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
        this.listener = listener;

    }

    public class PlanViewHolder extends RecyclerView.ViewHolder{

        TextView nameView,amountView,durationView,descView;
        Button buyButton;

        public PlanViewHolder(View view) {
            super(view);
            nameView = (TextView)view.findViewById(R.id.tv_pNameType);
            amountView = (TextView)view.findViewById(R.id.tv_pAmt);
            durationView = (TextView)view.findViewById(R.id.tv_pDuration);
            descView = (TextView)view.findViewById(R.id.tv_pDesc);
            buyButton = (Button)view.findViewById(R.id.btn_buy);
            // Hidden by default; onBindViewHolder shows it only for the matching package names.
            buyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_for_sell,parent,false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        final PlanItem plan = items.get(position);
        // Example: a name of "Gold" with category "Gym" shows "GOLD (Gym)".
        holder.nameView.setText(plan.getPlanName().toUpperCase()+" ("+plan.getCategory()+")");
        holder.amountView.setText(plan.getAmount());
        holder.durationView.setText(plan.getDuration());
        holder.descView.setText(plan.getDescription());

        if((context.getPackageName().contains("mightyfitness") || context.getPackageName().contains("b2fitness"))){
            holder.buyButton.setVisibility(View.VISIBLE);
            holder.buyButton.setText("Buy Plan");
        }

        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap on the button does nothing.
                if(listener!=null){
                    listener.onBuyPlan(plan.getPlanId(),plan.getPlanName(),plan.getCategory(),plan.getDuration(),plan.getAmount());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<PlanItem> result;
                String str = constraint.toString();
                // Empty text restores the full source list.
                if(str.isEmpty()){
                    result = filteredItems;
                }else {
                    List<PlanItem> filteredList = new ArrayList<>();
                    for(PlanItem plan:filteredItems){
                        // Case-insensitive substring match on either field; for example, "gy"
                        // matches a plan whose category is "Gym" even when its name does not
                        // contain it.
                        if(plan.getPlanName().toLowerCase().contains(str.toLowerCase()) ||
                                plan.getCategory().toLowerCase().contains(str.toLowerCase())){
                            filteredList.add(plan);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after filtering; replacing items and calling
                // notifyDataSetChanged redraws every row.
                items = (ArrayList<PlanItem>)results.values;
                notifyDataSetChanged();
            }
        };
    }
}
