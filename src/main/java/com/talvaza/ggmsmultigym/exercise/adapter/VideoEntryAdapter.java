/*
 * Backs an editable list of video entries, each row holding title, URL and description fields tied
 * to an Exercise in the shared list. Typing in any field replaces the Exercise at that row's
 * position with a new one built from all three fields, which keeps the list passed in matched to
 * the fields. In edit mode every row but the first has a delete icon that, after confirmation,
 * removes the entry and redraws the list. In "view" mode delete is hidden and the URL field is
 * disabled. Rows are numbered from 1, and each new highest position slides up when first bound.
 */
package com.talvaza.ggmsmultigym.exercise.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

public class VideoEntryAdapter extends RecyclerView.Adapter<VideoEntryAdapter.VideoEntryViewHolder> {
    private List<Exercise> entries;
    private Context context;
    /**
     * Highest position already animated; the start value of -1 lets position 0 animate on its
     * first bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Any value not equal to "view", ignoring case, puts delete icons and the URL field in edit
     * mode.
     */
    private String mode = "";
    int numberOffset = 1; // Start numbering from 1

    public VideoEntryAdapter(Context context, List<Exercise> entries, String mode) {
        this.context = context;
        this.entries = entries;
        this.mode = mode;
    }

    @Override
    public VideoEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dynamic_add, parent, false);
        return new VideoEntryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoEntryViewHolder holder, int position) {
        animateItem(holder.itemView, position);

        Exercise entry = entries.get(position);
        // The old watchers must be removed before setText, or the new text would fire them and
        // write this entry into the position the holder was last bound to.
        if (holder.titleWatcher != null) {
            holder.titleEdit.removeTextChangedListener(holder.titleWatcher);
        }
        if (holder.urlWatcher != null) {
            holder.urlEdit.removeTextChangedListener(holder.urlWatcher);
        }
        if (holder.descWatcher != null) {
            holder.descEdit.removeTextChangedListener(holder.descWatcher);
        }
        holder.urlEdit.setText(entry.getUrl());
        holder.titleEdit.setText(entry.getTitle());
        holder.descEdit.setText(entry.getDescription());

        // Set the number text
        int number = position + numberOffset;
        // Position 0 shows "1.", and position 2 shows "3.".
        holder.countText.setText(number + ".");

        if (mode.equalsIgnoreCase("view")) {
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            // The first row never offers delete, so the dialog can never empty a non-empty list.
            if (position == 0) {
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
        }

        // Set up delete click listener
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
                builder.setTitle("Confirm?") // Dialog title
                        .setMessage("Do you want to Delete Video " + number + " ?") // Dialog message
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes by the position captured at bind time. For example,
                                // deleting the third of four rows (position 2) moves the former
                                // fourth entry to position 2, and the full rebind from
                                // notifyDataSetChanged renumbers it "3." and gives it fresh
                                // listeners.
                                entries.remove(position);
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .setCancelable(false); // Prevent dialog from being cancelled by tapping outside

                builder.show();
            }
        });

        // Each bind replaces the holder's previous watchers, so a recycled holder writes only
        // into its current position.
        holder.titleEdit.addTextChangedListener(holder.titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged and afterTextChanged both rebuild the entry, so each edit writes
                // the same Exercise twice. Reading all three fields means a change to one field
                // keeps the other two, and entries.set replaces the element without changing the
                // list size.
                String text_title = holder.titleEdit.getText().toString();
                String text_url = holder.urlEdit.getText().toString();
                String text_desc = holder.descEdit.getText().toString();
                entries.set(position,new Exercise(text_title,text_url,text_desc));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text_title = holder.titleEdit.getText().toString();
                String text_url = holder.urlEdit.getText().toString();
                String text_desc = holder.descEdit.getText().toString();
                entries.set(position,new Exercise(text_title,text_url,text_desc));
            }
        });
        holder.urlEdit.addTextChangedListener(holder.urlWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text_title = holder.titleEdit.getText().toString();
                String text_url = holder.urlEdit.getText().toString();
                String text_desc = holder.descEdit.getText().toString();
                entries.set(position,new Exercise(text_title,text_url,text_desc));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text_title = holder.titleEdit.getText().toString();
                String text_url = holder.urlEdit.getText().toString();
                String text_desc = holder.descEdit.getText().toString();
                entries.set(position,new Exercise(text_title,text_url,text_desc));
            }
        });
        holder.descEdit.addTextChangedListener(holder.descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text_title = holder.titleEdit.getText().toString();
                String text_url = holder.urlEdit.getText().toString();
                String text_desc = holder.descEdit.getText().toString();
                entries.set(position,new Exercise(text_title,text_url,text_desc));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text_title = holder.titleEdit.getText().toString();
                String text_url = holder.urlEdit.getText().toString();
                String text_desc = holder.descEdit.getText().toString();
                entries.set(position,new Exercise(text_title,text_url,text_desc));
            }
        });

        // Exact, case-sensitive match, unlike the equalsIgnoreCase tests above. The divider is
        // reset to VISIBLE on every bind, so recycled holders do not keep it hidden.
        holder.divider.setVisibility(View.VISIBLE);
        if (mode.equals("view")) {
            // in view mode the last item shows no divider
            if (position == entries.size()-1) {
                holder.divider.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class VideoEntryViewHolder extends RecyclerView.ViewHolder {
        public EditText titleEdit, urlEdit, descEdit;
        public TextView countText;
        ImageView deleteIcon;
        public View divider;
        /**
         * Kept so the next bind can detach them before the holder is reused.
         */
        TextWatcher titleWatcher, urlWatcher, descWatcher;

        public VideoEntryViewHolder(View itemView) {
            super(itemView);
            titleEdit = itemView.findViewById(R.id.et_title);
            urlEdit = itemView.findViewById(R.id.et_url);
            descEdit = itemView.findViewById(R.id.et_desc);
            countText = itemView.findViewById(R.id.tv_ct);
            deleteIcon = itemView.findViewById(R.id.iv_deleteitem);
            divider=itemView.findViewById(R.id.viewline);

            // Only the URL field is locked in view mode, while title and description stay
            // editable. Since mode is set once in the constructor, checking it per holder is
            // enough.
            if (mode.equalsIgnoreCase("view")) {
                urlEdit.setEnabled(false);
            } else {
                urlEdit.setEnabled(true);
            }
        }
    }

    /**
     * Animates only positions beyond any already animated, so scrolling back up or rebinding after
     * notifyDataSetChanged does not replay it, and rows shifted up by a delete are not animated
     * again.
     */
    private void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }
}
