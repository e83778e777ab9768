/*
 * Displays contacts in the same web row layout as the editable website lists, but with the image
 * and every action icon removed, so rows carry no listeners and taps do nothing. Each bind sets
 * only the title, content and status texts. The context argument is taken but not kept.
 */
package com.talvaza.ggmsmultigym.manage.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.util.List;

/**
 * Read-only list of the website's contact entries: title, content and status.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    private final List<Contact> items;

    public ContactAdapter(Context context, List<Contact> items) {
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, content, status;

        ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_web_title);
            content = v.findViewById(R.id.tv_web_content);
            status = v.findViewById(R.id.tv_web_status);
            // Hidden once when the holder is made rather than on each bind; nothing here ever
            // shows them again, so recycled holders stay hidden.
            for (int id : new int[]{R.id.iv_web_image, R.id.iv_web_edit, R.id.iv_web_hide, R.id.iv_web_show, R.id.iv_web_delete}) {
                v.findViewById(id).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.witem_web_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        Contact item = items.get(position);
        h.title.setText(item.getTitle());
        h.content.setText(item.getContent());
        h.status.setText(item.getStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
