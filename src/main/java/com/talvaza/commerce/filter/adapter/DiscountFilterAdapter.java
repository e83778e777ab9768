/*
 * Shows price ranges as a list of checkboxes and keeps at most one of them checked. When a range
 * is clicked, its min and max bounds are saved to the "FilterDPrice" preferences file, where the
 * filter screen's Done button reads them. The adapter holds only the index of the selected row,
 * and each click rebinds every row so that only the new choice shows as checked.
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

public class DiscountFilterAdapter extends RecyclerView.Adapter<DiscountFilterAdapter.DiscountViewHolder> {

    private List<PriceRange> items;
    private Context context;
    /**
     * -1 matches no row, so every row binds unchecked until the first click.
     */
    private int selectedPosition = -1;

    public DiscountFilterAdapter(Context mContext, List<PriceRange> mItems) {
        context = mContext;
        items = mItems;
    }

    @Override
    public void onBindViewHolder(final DiscountViewHolder holder, final int position) {
        Activity activity = (Activity) context;
        final PriceRange priceRange = items.get(position);
        holder.checkBox.setText(priceRange.getLabel());

        // Both branches set the state on purpose, because a recycled holder still carries the
        // checked state of the row it showed before.
        if (position == selectedPosition) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the position captured when the row was bound; it stays current because
                // each click rebinds every row.
                selectedPosition = position;
                // Rebinding the whole range is what unchecks the old choice. For example, with 4
                // rows, clicking row 2 after row 0 rebinds rows 0 to 3, and only row 2 equals
                // selectedPosition. Clicking the row that is already checked toggles it off, but
                // the rebind checks it again.
                notifyItemRangeChanged(0, items.size());

                SharedPreferences sharedPreferences = context.getSharedPreferences("FilterDPrice", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("PDValue_1", priceRange.getMinValue());
                editor.putString("PDValue_2", priceRange.getMaxValue());
                // commit writes synchronously, so both keys are stored together before this click
                // returns.
                editor.commit();
            }
        });
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.filter_menu_c, parent, false);
        return new DiscountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DiscountViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(ResourceIds2.cat_select);

        }

    }
}
