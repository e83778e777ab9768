/*
 * Binds the middle tier of the permission tree: each row is a checkbox that may nest a two-column
 * grid of leaf permissions. The parent row's mode sets the start state: mode 0 hides every box and
 * reports each row cleared, while mode 1 shows the boxes and checks those listed in checkedIds, or
 * all of them when it is empty. A row's state decides its leaf grid, which is built in mode 1 when
 * the row is checked and in mode 0 when it is cleared. Leaf events are relayed upward together
 * with this adapter's own.
 */
package com.talvaza.ggmsmultigym.permission;

import android.content.Context;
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

public class SubPermissionAdapter extends RecyclerView.Adapter<SubPermissionAdapter.SubViewHolder>
        implements ChildPermissionAdapter.OnChildChangeListener {

    private Context context;
    private List<SubPermission> items;
    OnSubChangeListener listener;
    ChildPermissionAdapter childAdapter;
    /**
     * Comma-wrapped ids such as ",3,7,", read in mode 1 and handed to leaf adapters on bind; must
     * not be null in that mode.
     */
    String checkedIds ;
    /**
     * Only 0 and 1 set the box on bind; any other value leaves its checked state and visibility as
     * the holder had them.
     */
    int mode = 0;

    /**
     * Called by MemberPermissionAdapter with mode 1 when the head row is checked and 0 when it is
     * cleared.
     */
    public SubPermissionAdapter(Context context, List<SubPermission> items, int mode, String tcId, OnSubChangeListener listener,String checkedIds) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.listener = listener;
        this.checkedIds = checkedIds;

    }

    public interface OnSubChangeListener {
        void onSubChanged(String tcId, String clId, String flag);
    }

    @NonNull
    @Override
    public SubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_per, parent, false);
        return new SubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubViewHolder holder, int position) {
        SubPermission item = items.get(position);
        holder.checkBox.setText(item.getName());
        // Reset the recycled holder before applying state so a stale listener or leaf grid does
        // not carry over.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.childList.setAdapter(null);

        if(mode == 0){
            holder.checkBox.setChecked(false);
            // In mode 0 the box is hidden, so the row cannot be toggled until the parent rebuilds
            // this adapter in mode 1.
            holder.checkBox.setVisibility(View.GONE);
            holder.showIcon.setVisibility(View.GONE);
            holder.hideIcon.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            if(item.getChildPermissions() != null) {
                if(item.getChildFlag().equals("1")){
                    // A leaf adapter in mode 0 hides its rows and reports each as cleared when
                    // bound.
                    childAdapter = new ChildPermissionAdapter(context, item.getChildPermissions(), 0, item.getName(), SubPermissionAdapter.this, "");
                    holder.childList.setAdapter(childAdapter);
                }else{
                    holder.showIcon.setVisibility(View.GONE);
                    holder.hideIcon.setVisibility(View.GONE);
                }
            }else{
                holder.showIcon.setVisibility(View.GONE);
                holder.hideIcon.setVisibility(View.GONE);
            }
            if (listener != null) {
                // Every row reports cleared on bind in mode 0, even when it has no leaves.
                listener.onSubChanged(item.getId(), "0", "0");
            }
        }else if(mode == 1){
            if(!checkedIds.equals("")){
                // checkedIds is a comma-delimited list of granted ids
                if(checkedIds.contains(","+item.getId()+",")) {
                    // With ",3,7,", id 7 matches and is reported "1"; id 17 does not match, since
                    // ",17," is not in the string, and stays cleared and unreported.
                    holder.checkBox.setChecked(true);
                    if (listener != null) {
                        listener.onSubChanged(item.getId(), "0", "1");
                    }
                }else{
                    holder.checkBox.setChecked(false);
                }
            }else{
                holder.checkBox.setChecked(true);
                if (listener != null) {
                    listener.onSubChanged(item.getId(), "0", "1");
                }

            }
            // Checked or not, a mode 1 row starts with the hide icon shown; the branches below
            // hide both icons when there is no leaf grid.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.showIcon.setVisibility(View.GONE);
            holder.hideIcon.setVisibility(View.VISIBLE);
            if(item.getChildPermissions() != null) {
                if(item.getChildFlag().equals("1")){
                    // Passing checkedIds on lets leaf rows check only their own listed ids; an
                    // empty string checks every leaf.
                    childAdapter = new ChildPermissionAdapter(context, item.getChildPermissions(), 1, item.getName(), SubPermissionAdapter.this,checkedIds);
                    holder.childList.setAdapter(childAdapter);
                }else{
                    holder.showIcon.setVisibility(View.GONE);
                    holder.hideIcon.setVisibility(View.GONE);
                }
            }else{
                holder.showIcon.setVisibility(View.GONE);
                holder.hideIcon.setVisibility(View.GONE);

            }
        }

        // User taps rebuild the leaf grid with an empty checkedIds, so checking a row checks and
        // reports all its leaves, and clearing it hides and clears them.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    holder.showIcon.setVisibility(View.GONE);
                    holder.hideIcon.setVisibility(View.VISIBLE);
                    if (item.getChildPermissions() != null) {
                        if(item.getChildFlag().equals("1")){
                            childAdapter = new ChildPermissionAdapter(context, item.getChildPermissions(), 1, item.getName(), SubPermissionAdapter.this, "");
                            holder.childList.setAdapter(childAdapter);
                        }else{
                            holder.showIcon.setVisibility(View.GONE);
                            holder.hideIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.showIcon.setVisibility(View.GONE);
                        holder.hideIcon.setVisibility(View.GONE);
                    }
                    if (listener != null) {
                        listener.onSubChanged(item.getId(), "0", "1");
                    }
                } else {
                    holder.showIcon.setVisibility(View.VISIBLE);
                    holder.hideIcon.setVisibility(View.GONE);
                    if (item.getChildPermissions() != null) {
                        if(item.getChildFlag().equals("1")){
                            childAdapter = new ChildPermissionAdapter(context, item.getChildPermissions(), 0, item.getName(), SubPermissionAdapter.this, "");
                            holder.childList.setAdapter(childAdapter);
                        }else{
                            holder.showIcon.setVisibility(View.GONE);
                            holder.hideIcon.setVisibility(View.GONE);
                        }
                    } else {
                        holder.showIcon.setVisibility(View.GONE);
                        holder.hideIcon.setVisibility(View.GONE);
                    }
                    if (listener != null) {
                        listener.onSubChanged(item.getId(), "0", "0");
                    }
                }

            }
        });




    }

    @Override
    public void onChildChanged(String clId, String cId, String flag) {
        if (listener != null) {
            listener.onSubChanged(clId, "0", flag);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SubViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView showIcon,hideIcon;
        View divider;
        RecyclerView childList;


        public SubViewHolder(@NonNull View itemView) {
            super(itemView);
            // Overwrites the adapter-wide context with the row's context, which later leaf
            // adapters receive.
            context = itemView.getContext();
            checkBox = itemView.findViewById(R.id.ch_sub_head);
            showIcon = itemView.findViewById(R.id.show_mem_per);
            hideIcon = itemView.findViewById(R.id.hide_mem_per);
            divider =  itemView.findViewById(R.id.view_1);
            childList = itemView.findViewById(R.id.rv_child_per);

            // Two columns, so leaf checkboxes sit side by side.
            GridLayoutManager gridmanager = new GridLayoutManager(context, 2);
            childList.setLayoutManager(gridmanager);
        }
    }
}
