/*
 * Binds exercise assignments to rows showing date, name and category, each row with edit and
 * delete icons. The adapter performs neither action itself. A tap passes the whole ExerciseAssign
 * and the string "edit" or "delete" to the listener, and a null listener makes taps do nothing.
 * Icon visibility is decided once per holder from the permission string in the "appSession"
 * preferences.
 */
package com.talvaza.ggmsmultigym.exercise.adapter;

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

public class ExerciseAssignAdapter extends RecyclerView.Adapter<ExerciseAssignAdapter.ExerciseAssignViewHolder> {
    private List<ExerciseAssign> exerciseAssigns;
    private Context context;
    private OnExerciseAssignActionListener listener;
    /**
     * Reloaded from preferences in every holder constructor, so stored permission changes reach
     * newly created rows, while recycled rows keep their earlier visibility.
     */
    String userPermission;

    /**
     * For calls made by this adapter, type is either "edit" or "delete".
     */
    public interface OnExerciseAssignActionListener {
        void onExerciseAction(ExerciseAssign exercise, String type);
    }

    public ExerciseAssignAdapter(Context context, List<ExerciseAssign> exercises, OnExerciseAssignActionListener listener) {
        this.context = context;
        this.exerciseAssigns = exercises;
        this.listener = listener;
    }

    @Override
    public ExerciseAssignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exerciseassign, parent, false);
        return new ExerciseAssignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExerciseAssignViewHolder holder, int position) {
        ExerciseAssign exerciseAssign = exerciseAssigns.get(position);
        holder.dateText.setText(exerciseAssign.getDate());
        holder.nameText.setText(exerciseAssign.getName());
        holder.categoryText.setText(exerciseAssign.getCategoryName());

        holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExerciseAction(exerciseAssign, "edit");
                }
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExerciseAction(exerciseAssign, "delete");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return exerciseAssigns.size();
    }

    public class ExerciseAssignViewHolder extends RecyclerView.ViewHolder {
        TextView dateText, nameText, categoryText;
        ImageView editIcon, deleteIcon;

        public ExerciseAssignViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with this row's context before the preferences are
            // read from it.
            context = itemView.getContext();
            SharedPreferences sharedPref = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
            userPermission = sharedPref.getString("userPermission", "");
            dateText = itemView.findViewById(R.id.tv_date);
            nameText = itemView.findViewById(R.id.tv_name);
            categoryText = itemView.findViewById(R.id.tv_catname);
            editIcon = itemView.findViewById(R.id.iv_edit);
            deleteIcon = itemView.findViewById(R.id.iv_delete);

            // Both icons start hidden, and a right counts only when its key appears wrapped in
            // commas, so an empty or missing permission string leaves both hidden.
            editIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            if (userPermission.contains(",edit_assworkout,")) {
                editIcon.setVisibility(View.VISIBLE);
            }
            if (userPermission.contains(",del_assworkout,")) {
                deleteIcon.setVisibility(View.VISIBLE);
            }


        }


    }
}
