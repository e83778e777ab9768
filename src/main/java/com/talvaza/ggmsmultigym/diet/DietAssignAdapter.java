/*
 * Shows a list of DietAssign entries in item_dietassign rows, each with the assignment date, diet
 * name and category name. Each AssignViewHolder constructor reads the permission string from the
 * "appSession" preferences into the adapter's field. It shows the edit icon only when
 * ",edit_assdiet," appears in that string and the delete icon only for ",delete_assdiet,". Taps on
 * those icons only call the listener with the whole DietAssign and the action text, and changing
 * or removing the entry is left to the listener.
 */
package com.talvaza.ggmsmultigym.diet;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class DietAssignAdapter extends RecyclerView.Adapter<DietAssignAdapter.AssignViewHolder> {
    /**
     * Written by each holder's constructor, not by the adapter's, and binding does not read it.
     */
    String userPermission;


    private Context context;
    private List<DietAssign> assigns;
    private AssignActionListener listener;


    /**
     * action is exactly "edit" or "delete", the only two values passed.
     */
    public interface AssignActionListener {
        void onAssignAction(DietAssign assign, String action);
    }

    public DietAssignAdapter(Context context, List<DietAssign> assigns, AssignActionListener listener) {
        this.context = context;
        this.assigns = assigns;
        this.listener = listener;
    }

    @Override
    public AssignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dietassign, parent, false);
        return new AssignViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AssignViewHolder holder, final int position) {
        // Only the date, diet name and category are shown. The end date and member name stay off
        // the card.
        final DietAssign assign = assigns.get(position);
        holder.dateView.setText(assign.getAssignDate());
        holder.nameView.setText(assign.getDietName());
        holder.categoryView.setText(assign.getCategoryName());
        holder.editIcon.setOnClickListener(v -> {
            // A null listener makes the icon do nothing.
            if (listener != null) {
                listener.onAssignAction(assign, "edit");
            }
        });
        holder.deleteIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAssignAction(assign, "delete");
            }
        });

    }

    @Override
    public int getItemCount() {
        return assigns.size();
    }

    public class AssignViewHolder extends RecyclerView.ViewHolder {
        TextView dateView, nameView, categoryView;
        ImageView editIcon, deleteIcon;


        public AssignViewHolder(View itemView) {
            super(itemView);
            // Overwrites the adapter's context with the item view's own.
            context = itemView.getContext();
            // Retrieving data from SharedPreferences
            SharedPreferences settings = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            userPermission = (settings.getString("userPermission", ""));
            dateView = itemView.findViewById(R.id.tv_date);
            nameView = itemView.findViewById(R.id.tv_name);
            categoryView = itemView.findViewById(R.id.tv_catname);
            editIcon = itemView.findViewById(R.id.iv_edit);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            // Icons hide first and reappear per permission, and this is fixed when the holder is
            // created. With ",edit_assdiet," alone, only the edit icon shows.
            editIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            if (userPermission.contains(",edit_assdiet,")) {
                editIcon.setVisibility(View.VISIBLE);
            }
            if (userPermission.contains(",delete_assdiet,")) {
                deleteIcon.setVisibility(View.VISIBLE);
            }
        }

    }
}
