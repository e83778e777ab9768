/*
 * Shows team entries in a RecyclerView, one row per TeamItem, with a name, content, status,
 * picture and four action icons. Each bind fills the row from the item at that position and sets
 * fresh click handlers. Edit opens AddTeamActivity with the item attached, while hide, show and
 * delete send the item's id and an action word to the OnActionListener given at construction. The
 * adapter keeps the caller's list reference itself rather than a copy.
 */
package com.talvaza.ggmsmultigym.manageteam;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.website.team.activity.AddTeamActivity;

import java.util.List;

// Adapter
public class ManageTeamAdapter extends RecyclerView.Adapter<ManageTeamAdapter.ViewHolder> {
    /**
     * Stored as given; getItemCount and onBindViewHolder read it directly, so it must not be null.
     */
    private List<TeamItem> items;
    private Context context;

    /**
     * May be null; the action handlers check it first, so hide, show and delete then do nothing.
     */
    private ManageTeamAdapter.OnActionListener listener;

    public ManageTeamAdapter(Context context,List<TeamItem> items,  ManageTeamAdapter.OnActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Receives the item's id and one of the words "hide", "show" or "delete".
     */
    public interface OnActionListener {
        void onAction(String id, String action);
    }

    /**
     * Looks up the row's views once per inflated row, so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImage;
        public TextView nameText,contentText, statusText;
        public ImageView editButton, hideButton, showButton, deleteButton;

        public ViewHolder(View view) {
            super(view);
            profileImage = view.findViewById(R.id.profile_img);
            nameText = view.findViewById(R.id.tv_name);
            contentText = view.findViewById(R.id.tv_content);
            statusText = view.findViewById(R.id.tv_status);
            editButton = view.findViewById(R.id.iv_edit);
            hideButton = view.findViewById(R.id.iv_hide);
            showButton = view.findViewById(R.id.iv_show);
            deleteButton = view.findViewById(R.id.iv_delete);
        }
    }

    @Override
    public void onBindViewHolder(ManageTeamAdapter.ViewHolder holder, int position) {
        // Rows are recycled, so every text and both icon visibilities are set on each bind;
        // leaving one out would show values left from an earlier item.
        TeamItem item = items.get(position);
        // Set data
        holder.nameText.setText(item.getName());
        holder.contentText.setText(item.getContent());
        holder.statusText.setText(item.getStatus());
        // Only the exact, case-sensitive text "Showing" shows the hide icon; any other status,
        // including null (shown as empty text), shows the show icon instead.
        if (holder.statusText.getText().toString().equals("Showing")){
            holder.showButton.setVisibility(View.GONE);
            holder.hideButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.showButton.setVisibility(View.VISIBLE);
            holder.hideButton.setVisibility(View.GONE);
        }

        // Profile Picture
        String imageUrl = item.getImageUrl() == null ? "" : item.getImageUrl().trim();
        // A null, empty or blank URL becomes null, so Picasso shows the placeholder instead of
        // loading an empty path. With both cache policies turned off, the picture is fetched again
        // on every bind.
        RequestCreator create = Picasso.with(context).load(imageUrl.isEmpty() ? null : imageUrl);
        create.memoryPolicy(MemoryPolicy.NO_CACHE);
        create.networkPolicy(NetworkPolicy.NO_CACHE);
        create.placeholder(R.drawable.naimage);
        create.into(holder.profileImage);


        // Button Click
        holder.editButton.setOnClickListener(v -> {
            // Yaha Activity Open karni hai
            Intent intent = new Intent(context, AddTeamActivity.class);

            // item ka data pass karna hai
            intent.putExtra("teamdata", item);
            // The Context given to the adapter need not be an Activity, and NEW_TASK lets
            // startActivity work from a non-Activity context; the item travels as a Serializable
            // under "teamdata".
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });

        // Each handler captures this bind's item, so a recycled row reports the id of the item it
        // now shows.
        holder.hideButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(item.getId(), "hide");
            }
        });

        holder.showButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(item.getId(), "show");
            }
        });

        holder.deleteButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction(item.getId(), "delete");
            }
        });
    }

    @Override
    public ManageTeamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.witem_manage_team, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
