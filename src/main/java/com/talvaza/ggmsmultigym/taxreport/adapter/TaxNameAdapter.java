/*
 * Shows TaxItem names in a RecyclerView, one tax_name_item row per item, writing each name into
 * the content_head text. TaxReportAdapter creates a new one each time it binds a report row,
 * passing name-only copies of that row's children, which then show in the row's horizontal list.
 * The context field is filled by the view holders, not by the constructor.
 */
package com.talvaza.ggmsmultigym.taxreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class TaxNameAdapter extends RecyclerView.Adapter<TaxNameAdapter.TaxNameViewHolder> {

    private Context context;

    private List<TaxItem> names;


    /**
     * The context argument is not stored; the list is kept by reference.
     */
    public TaxNameAdapter(Context context, List<TaxItem> taxItems) {
        this.names = taxItems;
    }

    @Override
    public void onBindViewHolder(TaxNameViewHolder taxNameViewHolder, int i) {
        // The position comes from RecyclerView and is always below getItemCount(), so the list
        // must not shrink without notifying the adapter.
        TaxItem taxNameModel = names.get(i);
        taxNameViewHolder.titleText.setText(taxNameModel.getName());
    }

    @Override
    public TaxNameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tax_name_item, viewGroup, false);
        return new TaxNameViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class TaxNameViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TaxNameViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();

            titleText = (TextView) itemView.findViewById(R.id.content_head);
        }
    }
}
