/*
 * Shows a list of Tax entries in a RecyclerView, one tax_head_item row per entry, with the entry's
 * name in the content_head text. The list given to the constructor is kept by reference and read
 * again on each bind, so it must hold at least getItemCount() entries while the view is live. The
 * context field is not set by the constructor; each view holder sets it from its own item view.
 */
package com.talvaza.ggmsmultigym.taxreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.tax.adapter.Tax;

import java.util.List;

public class TaxHeadAdapter extends RecyclerView.Adapter<TaxHeadAdapter.TaxHeadViewHolder> {

    private Context context;

    private List<Tax> headers;


    /**
     * The context argument is ignored here; the field is only filled in when the first view holder
     * is created.
     */
    public TaxHeadAdapter(Context context, List<Tax> taxes) {
        this.headers = taxes;
    }

    @Override
    public void onBindViewHolder(TaxHeadViewHolder taxHeadViewHolder, int i) {
        Tax taxHeaderModel = headers.get(i);
        taxHeadViewHolder.titleText.setText(taxHeaderModel.getName());
    }

    @Override
    public TaxHeadViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tax_head_item, viewGroup, false);
        return new TaxHeadViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    public class TaxHeadViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        public TaxHeadViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();

            titleText = (TextView) itemView.findViewById(R.id.content_head);
        }
    }
}
