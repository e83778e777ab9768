/*
 * Binds leaf permissions to checkbox rows and reports each row's state through
 * OnChildChangeListener, both when a row is bound and when the user toggles it. Mode 0 hides and
 * clears every box; mode 1 shows them, checking those listed in checkedIds, or all of them when it
 * is empty.
 */
package com.talvaza.ggmsmultigym.permission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class ChildPermissionAdapter extends RecyclerView.Adapter<ChildPermissionAdapter.ChildViewHolder> {

    private List<ChildPermission> items;
    private Context context;
    OnChildChangeListener listener;
    int mode;
    /**
     * Ids separated and wrapped by commas, e.g. ",3,7,"; an empty string means every row starts
     * checked in mode 1. Read only in mode 1, where it must not be null.
     */
    String checkedIds ;


    public interface OnChildChangeListener {
        void onChildChanged(String tcId, String clId, String flag);
    }

    /**
     * Only items, mode, listener and checkedIds are kept; the row context is taken from each view
     * holder.
     */
    public ChildPermissionAdapter(Context context, List<ChildPermission> items, int mode, String cId, OnChildChangeListener listener, String checkedIds) {
        this.items = items;
        this.mode = mode;
        this.listener = listener;
        this.checkedIds = checkedIds;

    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        ChildPermission item = items.get(position);
        holder.checkBox.setText(item.getName());

        // Detach the listener before setting the box so a recycled holder's old listener does not
        // fire for the programmatic change.
        holder.checkBox.setOnCheckedChangeListener(null);
        if(mode == 0){
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
            if (listener != null) {
                listener.onChildChanged(item.getId(), "0","0");
            }
        }else if(mode == 1){
            if(!checkedIds.equals("")){
                // checkedIds is a comma-delimited list of granted ids
                if(checkedIds.contains(","+item.getId()+",")){
                    // Matching ",id," rather than the bare id keeps id 7 from matching inside
                    // ",17,"; with ",3,7," id 7 is found, but ",3,7" would miss it because the
                    // trailing comma is absent.
                    holder.checkBox.setChecked(true);
                    if (listener != null) {
                        // Bind-time reports pass "1" as the second value, while toggles below pass
                        // "0"; they fire again each time the row is rebound.
                        listener.onChildChanged(item.getId(), "1","1");
                    }
                }else{
                    holder.checkBox.setChecked(false);
                }
            }else{
                holder.checkBox.setChecked(true);
                if (listener != null) {
                    listener.onChildChanged(item.getId(), "1","1");
                }
            }
            holder.checkBox.setVisibility(View.VISIBLE);

        }

        // Attached after the start state is set, so only user taps reach it; each tap reports (id,
        // "0", "1") when checked and (id, "0", "0") when cleared.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if(isChecked){

                    if (listener != null) {
                        listener.onChildChanged(item.getId(), "0","1");
                    }
                }else{

                   if (listener != null) {
                       listener.onChildChanged(item.getId(), "0","0");
                   }
                }

            }
        });




    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_child_per, parent, false);
        return new ChildViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            context = itemView.getContext();
            checkBox = itemView.findViewById(R.id.chk_child);
        }
    }
}
