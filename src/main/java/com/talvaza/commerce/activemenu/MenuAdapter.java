/*
 * Shows a list of MenuItem2 rows in a RecyclerView, each row inflated from one layout with four
 * text lines. The adapter keeps a reference to the list it was given rather than a copy. Changes
 * to that list show only after the caller notifies the adapter, since the item count and each
 * bound row are read from the list directly.
 */
package com.talvaza.commerce.activemenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.commerce.LayoutIds;
import com.talvaza.commerce.ResourceIds2;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private List<MenuItem2> items;

    public MenuAdapter(List<MenuItem2> filteredItems) {
        this.items = filteredItems;
    }

    /**
     * Looks up the four line views once per inflated row, so binding only has to set text.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView line1View,line2View, line3View,line4View;

        public MenuViewHolder(View view) {
            super(view);
            line1View = (TextView) view.findViewById(ResourceIds2.product_line_1);
            line2View = (TextView) view.findViewById(ResourceIds2.product_line_2);
            line3View = (TextView) view.findViewById(ResourceIds2.product_line_3);
            line4View = (TextView) view.findViewById(ResourceIds2.product_line_4);
        }
    }
    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, which is the current
        // list size.
        MenuItem2 item = items.get(position);
        holder.line1View.setText(item.getLine1());
        holder.line2View.setText(item.getLine2());
        holder.line3View.setText(item.getLine3());
        holder.line4View.setText(item.getLine4());
    }
    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.active_menu_c, parent, false);
        return new MenuViewHolder(itemView);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

}
