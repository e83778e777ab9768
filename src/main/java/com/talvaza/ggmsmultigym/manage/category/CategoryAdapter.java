package com.talvaza.ggmsmultigym.manage.category;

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
import com.talvaza.ggmsmultigym.amodule.website.category.activity.AddCategoryActivity;

import java.util.List;

/**
 * Website categories; edit opens AddCategoryActivity, delete goes to the host.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final Context context;
    private final List<Category> items;
    private final ActionListener listener;

    public interface ActionListener {
        void onAction(String id, String action);
    }

    public CategoryAdapter(Context context, List<Category> items, ActionListener listener) {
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
        Category item = items.get(position);
        h.title.setText(item.getName());
        Picasso.with(context).load(item.getImage()).into(h.image);
        h.content.setVisibility(View.GONE);
        h.status.setVisibility(View.GONE);
        h.hide.setVisibility(View.GONE);
        h.show.setVisibility(View.GONE);
        h.edit.setOnClickListener(v -> context.startActivity(new Intent(context, AddCategoryActivity.class)
                .putExtra("catdata", item).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        h.delete.setOnClickListener(v -> listener.onAction(item.getId(), "delete"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
