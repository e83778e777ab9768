/*
 * Shows the top tier of a three-tier permission tree: each row is a checkbox with an optional
 * nested list of sub-permissions, whose rows may in turn nest leaf permissions. Checking a row
 * builds a SubPermissionAdapter in mode 1, which shows and checks the sub rows; clearing it builds
 * one in mode 0, which hides them and reports them cleared. Events from every tier reach the one
 * OnMemberChangeListener as (id, "0", flag), because this adapter also relays
 * SubPermissionAdapter's events. A non-empty checkedIds pre-checks the listed rows on bind.
 */
package com.talvaza.ggmsmultigym.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class MemberPermissionAdapter extends RecyclerView.Adapter<MemberPermissionAdapter.MemberViewHolder>
implements SubPermissionAdapter.OnSubChangeListener {

    private Context context;
    private List<MemberPermission> items;
    OnMemberChangeListener listener;
    /**
     * Comma-wrapped id list such as ",3,7,"; when empty, nothing is listed, so rows start cleared
     * and nothing is reported or nested at bind. Must not be null.
     */
    String checkedIds = "";
    /**
     * Holds only the most recently built sub adapter; each bind or toggle replaces it.
     */
    SubPermissionAdapter subAdapter;

    public MemberPermissionAdapter(Context context, List<MemberPermission> items, OnMemberChangeListener listener, String checkedIds) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.checkedIds = checkedIds;
    }

    public interface OnMemberChangeListener {
        void onMemberChanged(String tcId, String clId, String flag);
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_per_head, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        MemberPermission item = items.get(position);

        SharedPreferences preferences = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String basUrl = preferences.getString("userBaseUrl", "");
        String memId = preferences.getString("userId", "");
        String userId = preferences.getString("gymSubsID", "");


        holder.checkBox.setText(item.getName());
        // Reset the recycled holder first: drop its listener, clear the box and detach any sub
        // list, so nothing from a previous item shows or fires.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);
        holder.subList.setAdapter(null);
        // When subFlag is not "0" and checkedIds is non-empty, the icons are set in the block
        // below instead.
        if(item.getSubFlag().equals("0")){
            holder.showIcon.setVisibility(View.GONE);
            holder.hideIcon.setVisibility(View.GONE);
        } else if (checkedIds.equals("")) {
            holder.showIcon.setVisibility(View.VISIBLE);
            holder.hideIcon.setVisibility(View.GONE);
        }

        if (!checkedIds.equals("")) {
            // checkedIds is a comma-delimited list of granted ids
            if (checkedIds.contains("," + item.getId() + ",")) {
                holder.checkBox.setChecked(true);

                if (listener != null) {
                    listener.onMemberChanged(item.getId(), "0", "1");
                }
            }
            // Sub adapters built on bind pass checkedIds on, so sub and leaf rows check only their
            // own listed ids; toggles below pass "" instead.
            if (holder.checkBox.isChecked()) {
                holder.showIcon.setVisibility(View.GONE);
                holder.hideIcon.setVisibility(View.GONE);
                if(!item.getSubFlag().equals("0")){
                    holder.hideIcon.setVisibility(View.VISIBLE);
                   subAdapter = new SubPermissionAdapter(context,item.getSubPermissions(), 1,"",MemberPermissionAdapter.this,checkedIds);
                    holder.subList.setAdapter(subAdapter);
                }
            } else {
                holder.showIcon.setVisibility(View.GONE);
                holder.hideIcon.setVisibility(View.GONE);
                if(!item.getSubFlag().equals("0")){
                    holder.showIcon.setVisibility(View.VISIBLE);
                    subAdapter = new SubPermissionAdapter(context,item.getSubPermissions(), 0,"",MemberPermissionAdapter.this,checkedIds);
                    holder.subList.setAdapter(subAdapter);
                }
                // Rows missing from a non-empty checkedIds are reported cleared; with an empty one
                // they are not reported at all.
                if (listener != null) {
                    listener.onMemberChanged(item.getId(), "0", "0");
                }
            }
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.showIcon.setVisibility(View.GONE);
                    holder.hideIcon.setVisibility(View.GONE);
                    if(!item.getSubFlag().equals("0")){
                        holder.hideIcon.setVisibility(View.VISIBLE);
                        // An empty checkedIds makes the sub adapter check and report every sub
                        // row, and its leaf rows in turn, so checking a head checks its whole
                        // branch once those rows are bound.
                        subAdapter = new SubPermissionAdapter(context,item.getSubPermissions(), 1,"",MemberPermissionAdapter.this,"");
                        holder.subList.setAdapter(subAdapter);
                    }
                    if (listener != null) {
                        listener.onMemberChanged(item.getId(), "0", "1");
                    }
                } else {
                    holder.showIcon.setVisibility(View.GONE);
                    holder.hideIcon.setVisibility(View.GONE);
                    if(!item.getSubFlag().equals("0")){
                        holder.showIcon.setVisibility(View.VISIBLE);
                        // Mode 0 hides the sub rows and reports each as "0" when bound.
                        subAdapter = new SubPermissionAdapter(context,item.getSubPermissions(), 0,"",MemberPermissionAdapter.this,"");
                        holder.subList.setAdapter(subAdapter);
                    }
                    if (listener != null) {
                        listener.onMemberChanged(item.getId(), "0", "0");
                    }
                }
            }
        });


    }
    @Override
    public void onSubChanged(String clId, String cId, String flag) {
        if (listener != null) {
            listener.onMemberChanged(clId, "0", flag);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView showIcon, hideIcon;
        RecyclerView subList;
        CheckBox checkBox;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            // Sets the adapter-wide context from the inflated view, replacing the one passed to
            // the constructor.
            context = itemView.getContext();
            showIcon = itemView.findViewById(R.id.show_mem_per);
            hideIcon = itemView.findViewById(R.id.hide_mem_per);
            subList =  itemView.findViewById(R.id.rv_sub_per);
            checkBox = itemView.findViewById(R.id.all_mem);
            // One column, so the sub list stacks vertically.
            GridLayoutManager gridmanager = new GridLayoutManager(context, 1);
            subList.setLayoutManager(gridmanager);
        }
    }

}
