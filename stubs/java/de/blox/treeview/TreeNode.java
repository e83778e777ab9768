// Replacement for de.blox.treeview.TreeNode (served by no registry): a value with child nodes.
package de.blox.treeview;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
    final Object data;
    final List<TreeNode> children = new ArrayList<>();

    public TreeNode(Object data) {
        this.data = data;
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }
}
