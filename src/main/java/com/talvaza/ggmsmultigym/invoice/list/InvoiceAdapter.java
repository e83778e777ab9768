/*
 * Shows invoices in a RecyclerView, each with a delete icon, and lets them be searched by member
 * name or invoice number. Rows are drawn from the invoices list. The filter reads allInvoices,
 * replaces invoices with the matching subset, and redraws every row. Whether the delete icon shows
 * comes from the saved permission string, which is read each time a holder is created. A tap on
 * the icon passes fields of the bound invoice to the listener given at construction.
 */
package com.talvaza.ggmsmultigym.invoice.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> implements Filterable {

    /**
     * invoices is the list the rows show, and each filter result replaces it. It starts as the
     * list passed in, and the adapter does not copy it.
     */
    private List<Invoice> invoices, fileteredInvoices;
    /**
     * Every search reads from this list. An empty query puts this same list back as invoices.
     */
    private List<Invoice> allInvoices;
    private Context context;
    private OnInvoiceActionListener listener;
    /**
     * Comma-separated permission text from the appSession preferences. Each new holder overwrites
     * it.
     */
    String permission;

    public InvoiceAdapter(Context context, List<Invoice> invoices, List<Invoice> allInvoices, OnInvoiceActionListener listener) {
        this.context = context;
        this.invoices = invoices;
        this.allInvoices = allInvoices;
        this.listener = listener;
    }
    public interface OnInvoiceActionListener {
        void onInvoiceAction(String isDeleted,String invoice, String action, String paidAmount);
    }
    public class InvoiceViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView nameText;
        TextView paidAmountText;
        TextView invoiceNoText;
        ImageView deleteImage;
        ImageView deletedMemberImage;
        LinearLayout rootLayout;

        public InvoiceViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each time a holder is built, the adapter's context is replaced with the item view's
            // context.
            context = itemView.getContext();
            SharedPreferences userSession = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            permission = userSession.getString("userPermission", "");
            // Initialize views here
            dateText = itemView.findViewById(R.id.e_cdate);
            invoiceNoText = itemView.findViewById(R.id.c_invno);
            nameText = itemView.findViewById(R.id.tv_name);
            paidAmountText= itemView.findViewById(R.id.tv_paidamt);
            CardView root=itemView.findViewById(R.id.ll_main);
            deleteImage=itemView.findViewById(R.id.iv_delete_inv);
            deletedMemberImage=itemView.findViewById(R.id.iv_deleted_mem);
            rootLayout=itemView.findViewById(R.id.rl_main);

            deleteImage.setVisibility(View.GONE);
            // The search text includes the surrounding commas, so delete_invoice matches only as a
            // whole entry with a comma on both sides. Visibility is decided once, when the holder
            // is created, and not on each bind.
            if(permission.contains(",delete_invoice,")){
                deleteImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public InvoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mgt_invoice, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InvoiceViewHolder holder, int position) {
        Invoice invoice = invoices.get(position);

        // Bind data to views here
        holder.dateText.setText(invoice.getDate());
        holder.nameText.setText(invoice.getMemberName());
        // The null check comes first, so a null reference is left out. A value such as "12" or
        // "-3.5" counts as numeric and is left out, while
        // "CHQ12" gives "INV5 (CHQ12)".
        if (invoice.getReference()!=null&&!invoice.getReference().matches("-?\\d+(\\.\\d+)?")&& !invoice.getReference().isEmpty()&&!invoice.getReference().equalsIgnoreCase("null")) {
            // The reference is a non-empty, non-numeric value
            holder.invoiceNoText.setText(invoice.getInvoiceNo()+" ("+invoice.getReference()+")");

        } else {
            // The reference is numeric, empty or "null"
            holder.invoiceNoText.setText(invoice.getInvoiceNo());
        }

        // A paid amount of 500 with mode Cash reads "500 (Cash)". A null part is printed as the
        // text null by string concatenation.
        String toset = invoice.getPaidAmount() + " (" + invoice.getPaymentMode() + ")";
        holder.paidAmountText.setText(toset);

        // Both branches set the alpha and the marker, because a recycled holder still shows the
        // look of its previous invoice.
        if(invoice.getDeletedFlag().equals("1")){
            holder.rootLayout.setAlpha(0.3f);
            holder.deletedMemberImage.setVisibility(View.VISIBLE);
        }else{
            holder.rootLayout.setAlpha(1);
            holder.deletedMemberImage.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a tap always refers to the invoice now in this
        // row. It passes the deleted flag, invoice id, member name and reference, in that order.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onInvoiceAction(invoice.getDeletedFlag(),invoice.getInvoiceId(), invoice.getMemberName(),invoice.getReference());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return invoices.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Invoice> result;
                // This runs off the main thread. An empty query returns allInvoices itself rather
                // than a copy.
                String search = charSequence.toString();
                List<Invoice> filteredList = new ArrayList<>();
                if (search.isEmpty()) {
                    result = allInvoices;
                } else {
                    for (Invoice invoice: allInvoices) {
                        // Both sides are case-folded the same way, so the match ignores case:
                        // searching "inv" finds invoice number "INV5". Member name and invoice
                        // number must not be null.
                        if (invoice.getMemberName().toUpperCase().contains(search.toUpperCase())||invoice.getInvoiceNo().toLowerCase().contains(search.toLowerCase())) {
                            filteredList.add(invoice);
                        }
                    }
                    result = filteredList;
                }
                FilterResults results = new FilterResults();
                results.values = result;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This runs on the main thread after performFiltering. The whole list is redrawn,
                // since any position may have changed.
                invoices = (ArrayList<Invoice>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
