/*
 * Lists price ranges as checkboxes with at most one checked, and saves the clicked range's bounds
 * into the "FilterPrice" preferences file under "PValue_1" and "PValue_2". The filter screen reads
 * that file when Done is pressed. Selection is tracked only by row index, and each click rebinds
 * every row.
 */
package com.talvaza.commerce.filter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;

import java.util.List;

public class PriceFilterAdapter extends RecyclerView.Adapter<PriceFilterAdapter.PriceViewHolder> {

    private List<PriceRange> items;
    private Context context;
    /**
     * -1 is no selection, so all rows bind unchecked until a row is clicked.
     */
    private int selectedPosition = -1;

    public PriceFilterAdapter(Context mContext, List<PriceRange> mItems) {
        context = mContext;
        items = mItems;
    }

    @Override
    public void onBindViewHolder(final PriceViewHolder holder, final int position) {
        Activity activity = (Activity) context;
        final PriceRange priceRange = items.get(position);
        holder.checkBox.setText(priceRange.getLabel());

        // Set in both branches because a reused holder keeps the checked state of its previous
        // row.
        if (position == selectedPosition) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // A full rebind is needed to clear the old check. After clicking row 1 with 4
                // rows, rows 0 to 3 rebind and only row 1 stays checked. Clicking the checked box
                // again cannot leave it unchecked, because the rebind restores it.
                notifyItemRangeChanged(0, items.size());

                SharedPreferences sharedPreferences = context.getSharedPreferences("FilterPrice", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("PValue_1", priceRange.getMinValue());
                editor.putString("PValue_2", priceRange.getMaxValue());
                // The min and max bounds are written in one synchronous commit, so readers see
                // both values or neither.
                editor.commit();

            }
        });
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.filter_menu_c, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public PriceViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(ResourceIds2.cat_select);

        }
    }
}
