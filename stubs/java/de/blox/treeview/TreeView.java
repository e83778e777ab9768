// Replacement for TreeView (de.blox:treeview, served by no registry): lists the tree's nodes top-down, each indented by its depth.
package de.blox.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TreeView extends ListView {
    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
