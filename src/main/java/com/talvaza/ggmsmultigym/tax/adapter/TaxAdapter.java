/*
 * Serves a tax list in two modes, chosen by which constructor is used. With mode "addmember" (any
 * case), each row is a checkbox that is ticked when its tax id appears in selectedMembers, and
 * taps report the percentage and id to the check listener. Otherwise each row shows name and
 * percentage with permission-gated edit and delete icons. Mode is set only in the constructor, so
 * onCreateViewHolder, the holder and onBindViewHolder always take the same branch and touch only
 * the views the inflated layout contains. Each holder reloads the "appSession" permission string
 * and replaces the shared context.
 */
package com.talvaza.ggmsmultigym.tax.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.taxmgt.activity.AddTax;

import java.util.List;

public class TaxAdapter extends RecyclerView.Adapter<TaxAdapter.TaxViewHolder> {
    /**
     * mode defaults to "", which the first constructor keeps, so that constructor always gives the
     * management layout.
     */
    private String userPermission,mode="";
    private Context context;
    private List<Tax> items;
    private OnDeleteListener deleteListener;
    private OnMemberCheckListener memberListener;
    private List<String> selectedMembers;

    public interface OnDeleteListener {
        void onDelete(String id, String name);
    }
    public interface OnMemberCheckListener {
        void onChecked(String percentage, String id);
        void onUnchecked(String percentage, String id);
    }

    /**
     * Management mode. memberListener and selectedMembers stay null, which is fine because only
     * the addmember branch reads them.
     */
    public TaxAdapter(Context context, List<Tax> items, OnDeleteListener listener) {
        this.context = context;
        this.items = items;
        this.deleteListener = listener;
    }


    /**
     * Member-selection mode when mode is "addmember". deleteListener stays null, and this adapter
     * only reads selectedMembers and never changes it.
     */
    public TaxAdapter(Context context, List<Tax> items,String mode, OnMemberCheckListener listener,List<String> selectedMembers) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.memberListener = listener;
        this.selectedMembers = selectedMembers;
    }

    @Override
    public TaxAdapter.TaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(mode.equalsIgnoreCase("addmember")){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_membertax, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taxmgt, parent, false);
        }


        return new TaxAdapter.TaxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaxAdapter.TaxViewHolder holder, int position) {
        Tax tax = items.get(position);

        if(mode.equalsIgnoreCase("addmember")){

            holder.memberCheckBox.setText(tax.getName());
            holder.memberCheckBox.setChecked(false);

            // An empty selectedMembers leaves the box unchecked. Every entry is compared, so a
            // duplicate id just checks the box again.
            if (!(selectedMembers.size() == 0) || !selectedMembers.isEmpty()) {
                for (int i = 0; i < selectedMembers.size(); i++) {

                    // Ids are compared ignoring case. A matching entry checks the box; it is
                    // cleared above first, so a recycled holder does not keep an earlier row's
                    // ticked state.
                    if (tax.getId().equalsIgnoreCase(selectedMembers.get(i))) {
                        holder.memberCheckBox.setChecked(true);

                    }

                }
            }

            holder.memberCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This runs after the CheckBox has toggled itself, so isChecked is the new
                    // state: ticking calls onChecked and unticking calls onUnchecked, both with
                    // the percentage first and then the id.
                    if(holder.memberCheckBox.isChecked()){
                        memberListener.onChecked(tax.getPercentage(),tax.getId());
                    }else{
                        memberListener.onUnchecked(tax.getPercentage(),tax.getId());

                    }
                }
            });
        }else{

            holder.taxName.setText(tax.getName());
            holder.taxPercentage.setText(tax.getPercentage());

            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, AddTax.class);
                    // AddTax must read the same "tData" key to get the serialized Tax.
                    intent.putExtra("tData", tax);
                    context.startActivity(intent);

                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, a delete tap is a no-op.
                    if (deleteListener != null) {
                        deleteListener.onDelete(tax.getId(), tax.getName());
                    }

                }
            });

        }



    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class TaxViewHolder extends RecyclerView.ViewHolder {
        TextView taxName;
        TextView taxPercentage;
        ImageView editButton, deleteButton;
        CheckBox memberCheckBox;

        public TaxViewHolder(View itemView) {
            super(itemView);
            // Overwrites the adapter's context with this row's context, which the edit click later
            // uses to start AddTax.
            context = itemView.getContext();
            SharedPreferences session = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            userPermission = session.getString("userPermission", "");

            // Only the chosen layout's views are looked up and the other fields stay null, so bind
            // must follow the same mode test.
            if(mode.equalsIgnoreCase("addmember")){
                memberCheckBox = itemView.findViewById(R.id.chk_tax);
            }else{
                taxName = itemView.findViewById(R.id.tv_taxname);
                taxPercentage = itemView.findViewById(R.id.tv_taxpercentage);
                editButton = itemView.findViewById(R.id.iv_edit);
                deleteButton = itemView.findViewById(R.id.iv_delete);
                // Hidden by default. For example, ",edit_tax," alone in the permission string
                // shows edit but not delete.
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);

                if (userPermission.contains(",edit_tax,")) {

                    editButton.setVisibility(View.VISIBLE);
                }
                if (userPermission.contains(",delete_tax,")) {

                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
