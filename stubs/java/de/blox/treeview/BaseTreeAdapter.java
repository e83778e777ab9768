// Replacement for de.blox.treeview.BaseTreeAdapter (served by no registry): one row per node, from the given layout,
// bound through the holder the subclass makes; rows are indented by depth.
package de.blox.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTreeAdapter<VH> extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    private final List<TreeNode> nodes = new ArrayList<>();
    private final List<Integer> levels = new ArrayList<>();

    public BaseTreeAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public abstract VH onCreateViewHolder(View view);

    public abstract void onBindViewHolder(VH holder, Object data, int level);

    public void setRootNode(TreeNode root) {
        nodes.clear();
        levels.clear();
        add(root, 0);
        notifyDataSetChanged();
    }

    private void add(TreeNode node, int level) {
        nodes.add(node);
        levels.add(level);
        for (TreeNode child : node.children) add(child, level + 1);
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            view.setTag(onCreateViewHolder(view));
        }
        int level = levels.get(position);
        view.setPadding(level * (int) (24 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
        // The third argument is the node's depth (0 for the root), whereas the library's
        // onBindViewHolder is given the node's position.
        onBindViewHolder((VH) view.getTag(), nodes.get(position).data, level);
        return view;
    }
}
