/*
 * Shows roles in a RecyclerView, one row per Role with its name and edit and delete icons. The
 * permission string saved in the "appSession" preferences is loaded in onCreateViewHolder before
 * each holder is built, because the holder constructor checks it to decide which icons show. Edit
 * opens AddRole with the Role in the Intent, and delete passes the role's id and name to the
 * caller's listener.
 */
package com.talvaza.ggmsmultigym.role.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.role.activity.AddRole;

import java.util.List;

public class RoleAdapter extends RecyclerView.Adapter<RoleAdapter.RoleViewHolder> {
    private String userPermission;
    private Context context;
    private List<Role> roles;
    private OnDeleteListener listener;

    public interface OnDeleteListener {
        void onDelete(String roleId, String roleName);
    }

    /**
     * Keeps the caller's list object itself, not a copy, so changes to it appear after the usual
     * notify calls; a null listener makes delete taps do nothing.
     */
    public RoleAdapter(Context context, List<Role> roles, OnDeleteListener listener) {
        this.context = context;
        this.roles = roles;
        this.listener = listener;
    }

    @Override
    public RoleAdapter.RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This read must come before the holder is constructed, since the constructor tests
        // userPermission and the field starts out null.
        SharedPreferences session = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        userPermission = session.getString("userPermission", "");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_role, parent, false);

        return new RoleAdapter.RoleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoleAdapter.RoleViewHolder holder, int position) {
        Role role = roles.get(position);
        holder.batchName.setText(role.getName());

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, AddRole.class);
                intent.putExtra("roledata", role);
                // NEW_TASK lets startActivity work even when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete(role.getId(), role.getName());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return roles.size();
    }


    public class RoleViewHolder extends RecyclerView.ViewHolder {
        TextView batchName;
        ImageView editButton, deleteButton;

        public RoleViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's shared context with this row's context, which later edit
            // clicks use to start AddRole.
            context = itemView.getContext();
            batchName = itemView.findViewById(R.id.tv_batchname);
            editButton = itemView.findViewById(R.id.iv_edit);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);

            // Tokens are matched with commas on both sides, so a stored ",view_role,edit_role,"
            // shows edit but not delete; visibility is decided once per holder, not on each bind.
            if (userPermission.contains(",edit_role,")) {

                editButton.setVisibility(View.VISIBLE);
            }
            if (userPermission.contains(",delete_role,")) {

                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
