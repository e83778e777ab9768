package com.talvaza.ggmsmultigym.manageplan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.website.plan.activity.AddPlanActivity;

import java.util.List;

/**
 * Website plans; edit opens AddPlanActivity, hide, show and delete go to the host.
 */
public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.ViewHolder> {
    private final Context context;
    private final List<Plan> items;
    private final PlanActionListener listener;

    public interface PlanActionListener {
        void onAction(String id, String action);
    }

    public PlanAdapter(Context context, List<Plan> items, PlanActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image, edit, hide, show, delete;
        final TextView title, content, status;

        ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_web_image);
            title = v.findViewById(R.id.tv_web_title);
            content = v.findViewById(R.id.tv_web_content);
            status = v.findViewById(R.id.tv_web_status);
            edit = v.findViewById(R.id.iv_web_edit);
            hide = v.findViewById(R.id.iv_web_hide);
            show = v.findViewById(R.id.iv_web_show);
            delete = v.findViewById(R.id.iv_web_delete);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.witem_web_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        Plan item = items.get(position);
        h.title.setText(item.getName() + " (" + item.getDuration() + ")");
        h.content.setText(item.getAmount());
        h.image.setVisibility(View.GONE);
        boolean showing = "Showing".equals(item.getStatus());
        h.status.setText(item.getStatus());
        h.hide.setVisibility(showing ? View.VISIBLE : View.GONE);
        h.show.setVisibility(showing ? View.GONE : View.VISIBLE);
        h.hide.setOnClickListener(v -> listener.onAction(item.getId(), "hide"));
        h.show.setOnClickListener(v -> listener.onAction(item.getId(), "show"));
        h.edit.setOnClickListener(v -> context.startActivity(new Intent(context, AddPlanActivity.class)
                .putExtra("plandata", item).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        h.delete.setOnClickListener(v -> listener.onAction(item.getId(), "delete"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
