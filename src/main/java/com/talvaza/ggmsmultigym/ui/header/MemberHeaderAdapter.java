/*
 * Shows header items in a RecyclerView, each with a radio button labelled by name and a caption
 * from detail, and keeps one row checked. The checked index is stored in the "appSession" shared
 * preferences under "position". Each bind reads it, and each click writes it, rebinds every row
 * and reports the item's id and index to the listener.
 */
package com.talvaza.ggmsmultigym.ui.header;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class MemberHeaderAdapter extends RecyclerView.Adapter<MemberHeaderAdapter.HeaderViewHolder> {


    private Context context;
    private List<HeaderItem> items;
    /**
     * Overwritten from the saved "position" on every bind, so the stored value, not this field,
     * decides which row is checked.
     */
    private int selectedPosition = -1; // Tracks the selected position
    private OnHeaderSelectedListener listener;
    public interface OnHeaderSelectedListener {
        void onHeaderSelected(String id, Integer position);
    }
    public MemberHeaderAdapter(Context context, List<HeaderItem> items, OnHeaderSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    // ViewHolder class to hold each item view
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        RadioButton radioButton;




        public HeaderViewHolder(View itemView) {
            super(itemView);
            context= itemView.getContext();
            LinearLayout linearLayout = itemView.findViewById(R.id.ll_selected);
            radioButton =itemView.findViewById(R.id.rb_headname);
            nameText = itemView.findViewById(R.id.tv_ct);



        }
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int screenWidth = parent.getWidth();
        // This uses integer division: a 1000-pixel-wide parent gives 333-pixel items, so three fit
        // across.
        int itemWidth = screenWidth / 3; // Each item takes one-third of the parent width

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_memberheader, parent, false);


        // Set the width of the item view dynamically
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = itemWidth; // Set width to one-third of the parent width
        view.setLayoutParams(layoutParams);

        return new HeaderViewHolder(view);

    }
    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        HeaderItem item = items.get(position);

        // Set the name and the detail text
        holder.radioButton.setText(item.getName());
        holder.nameText.setText(item.getDetail());
        // Restore the selected position saved in the session

        SharedPreferences prefs = context.getSharedPreferences("appSession", Context.MODE_PRIVATE);
        String sType=prefs.getString("sType","");
        // Defaults to "0", so the first row shows as checked when nothing is saved; a non-numeric
        // saved value makes parseInt throw NumberFormatException.
        String sSelection =prefs.getString("position","0");
        if(!sSelection.isEmpty()) {
            selectedPosition = Integer.parseInt(sSelection);
        }

        if (position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this row was bound.
                selectedPosition = position;
                // Rebinding every row clears the old check. Binding rereads the preference, and
                // commit writes synchronously, so the new index is saved before those rebinds run.
                notifyItemRangeChanged(0, items.size());

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("position", String.valueOf(position));
                editor.commit();

                if (listener != null) {
                    // Passes the item's id and the same index that was just saved.
                    listener.onHeaderSelected((item.getId()),position);
                }
            }
        });
    }




    @Override
    public int getItemCount() {
        return items.size();
    }




}
