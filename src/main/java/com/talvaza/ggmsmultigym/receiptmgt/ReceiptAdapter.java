/*
 * Lists payment receipts in a RecyclerView, with a search over customer name and invoice number,
 * and a delete icon shown only when the session's permission list allows it. Each row shows the
 * date, the customer, the invoice number with an optional reference, and the paid amount with the
 * payment mode; cancelled receipts are drawn faded. The delete icon hands the row's details to the
 * ReceiptActionListener. The filter swaps the visible list while the full list stays the source
 * for every search.
 */
package com.talvaza.ggmsmultigym.receiptmgt;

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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.ArrayList;
import java.util.List;

/**
 * receiptItems is what the rows show and is replaced by the filter; allReceiptItems is the
 * unfiltered source for every search.
 */
public class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.ReceiptViewHolder> implements Filterable {
    private List<ReceiptModel> receiptItems;
    private List<ReceiptModel> allReceiptItems;
    private Context context;
    private ReceiptActionListener actionListener;

    /**
     * Read from the "appSession" preferences by each new view holder.
     */
    String permission;
    public interface ReceiptActionListener {
        void onReceiptAction(String cancelled, String Id, String customerName, String invoiceNo);
    }

    public ReceiptAdapter(Context context, List<ReceiptModel> receiptItems, List<ReceiptModel> allReceiptItems, ReceiptActionListener actionListener) {
        this.context = context;
        this.receiptItems = receiptItems;
        this.allReceiptItems = allReceiptItems;
        this.actionListener = actionListener;
    }

    @Override
    public void onBindViewHolder(ReceiptViewHolder holder, int position) {
        ReceiptModel item = receiptItems.get(position);

        holder.receiptDate.setText(item.getDate());
        holder.customerNameText.setText(item.getCustomerName());
        // The reference is shown in brackets only when it is non-numeric text; numbers, empty
        // values and the text "null" show the invoice number alone. The null check comes
        // first, so a null reference also shows the invoice number alone.
        if(item.getReference()==null || item.getReference().matches("-?\\d+(\\.\\d+)?") || item.getReference().isEmpty() || item.getReference().equalsIgnoreCase("null") ){
            holder.invoiceNoText.setText(item.getInvoiceNo());
        }else{
            holder.invoiceNoText.setText(item.getInvoiceNo() + " ("+item.getReference() +")");
        }
        // Amount and mode are joined as, for example, "500 (Cash)".
        holder.paidAmountText.setText(item.getPaidAmount() + " ("+item.getPaymentMode() +")");
        // A cancelled flag of exactly "1" dims the whole row to 30% opacity; any other value
        // restores full opacity, which a recycled row needs. The flag must not be null.
        if (item.getCancelled().equals("1")) {
            holder.rootLayout.setAlpha(0.3f);
        } else {
            holder.rootLayout.setAlpha(1.0f);
        }

        holder.deleteInvButton.setOnClickListener(v -> {
            if (actionListener != null) {
                // Check if the listener is not null before calling the method
                actionListener.onReceiptAction(item.getCancelled(), item.getReceiptId(), item.getCustomerName(), item.getReference());
            }
        });
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mgt_receipt, parent, false);
        return new ReceiptViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return receiptItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<ReceiptModel> result;
                String charString = charSequence.toString();

                if (charString.isEmpty()) {
                    result = allReceiptItems; // If the input is empty, show the original data set
                } else {
                    List<ReceiptModel> filteredList = new ArrayList<>();
                    for (ReceiptModel item : allReceiptItems) {
                        if (item.getCustomerName().toUpperCase().contains(charString.toUpperCase()) ||
                                item.getInvoiceNo().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping receiptItems changes what getItemCount and onBindViewHolder read, and
                // notifyDataSetChanged redraws every row.
                receiptItems = (ArrayList<ReceiptModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ReceiptViewHolder extends RecyclerView.ViewHolder {
        TextView receiptDate, invoiceNoText, customerNameText, paidAmountText;
        LinearLayout rootLayout;
        ImageView deleteInvButton;

        /**
         * Each holder rereads the permission list and sets the adapter's context to the row's
         * context. The delete icon starts hidden and shows only when the list contains
         * ",del_receipt," with both commas, so ",del_receipt_all," does not match.
         */
        public ReceiptViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            permission = sharedPreferences.getString("userPermission", "");
            receiptDate = itemView.findViewById(R.id.e_cdate);
            invoiceNoText = itemView.findViewById(R.id.c_invno);
            customerNameText = itemView.findViewById(R.id.tv_name);
            paidAmountText = itemView.findViewById(R.id.tv_paidamt);
           CardView mainLayout = itemView.findViewById(R.id.ll_main);
            deleteInvButton = itemView.findViewById(R.id.iv_delete_inv);
            rootLayout = itemView.findViewById(R.id.rl_main);
            deleteInvButton.setVisibility(View.GONE);
            if (permission.contains(",del_receipt,")) {
                deleteInvButton.setVisibility(View.VISIBLE);
            }

        }

    }
}
