/*
 * Binds a list of Serializable website items to the shared web row layout, leaving title, content,
 * image and status to each subclass's bind and wiring the edit and delete icons itself. Edit
 * starts the editor activity class given at construction, with the item stored under the given
 * extra key. Delete, hide and show report the item's id and an action word to the ActionListener,
 * which does the actual change. Subclasses that never call showStatus must hide the status text
 * and the hide and show icons themselves, since holders are reused across rows.
 */
package com.talvaza.ggmsmultigym.helper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

import java.io.Serializable;
import java.util.List;

/**
 * Shared body of the website lists (row witem_web_row): edit opens the item's add screen with the
 * item as the given extra, delete (and hide/show, where bind calls showStatus) go to the host.
 */
public abstract class WebRowsAdapter<T extends Serializable> extends RecyclerView.Adapter<WebRowsAdapter.ViewHolder> {
    protected final Context context;
    private final List<T> items;
    private final ActionListener listener;
    /**
     * Activity class the edit icon starts; extra is the Intent key the whole item is stored under.
     */
    private final Class<?> editor;
    private final String extra;

    public interface ActionListener {
        /**
         * action is "delete", "hide" or "show", the three words this class sends.
         */
        void onAction(String id, String action);
    }

    protected WebRowsAdapter(Context context, List<T> items, ActionListener listener, Class<?> editor, String extra) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.editor = editor;
        this.extra = extra;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image, edit, hide, show, delete;
        public final TextView title, content, status;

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

    protected abstract String id(T item);

    /** Fills the row's title, content, image and status. */
    protected abstract void bind(ViewHolder h, T item);

    protected void showStatus(ViewHolder h, T item, String status) {
        // Only the exact, case-sensitive "Showing" counts as shown; "Hidden", any other text or
        // null hides the hide icon and shows the show icon.
        boolean showing = "Showing".equals(status);
        h.status.setText(status);
        h.hide.setVisibility(showing ? View.VISIBLE : View.GONE);
        h.show.setVisibility(showing ? View.GONE : View.VISIBLE);
        h.hide.setOnClickListener(v -> listener.onAction(id(item), "hide"));
        h.show.setOnClickListener(v -> listener.onAction(id(item), "show"));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.witem_web_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        T item = items.get(position);
        // bind runs before the edit and delete listeners are set, so a subclass cannot replace
        // those two listeners from bind.
        bind(h, item);
        // FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an Activity; the item is
        // sent whole as a Serializable extra.
        h.edit.setOnClickListener(v -> context.startActivity(new Intent(context, editor)
                .putExtra(extra, item).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        h.delete.setOnClickListener(v -> listener.onAction(id(item), "delete"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
