// Replacement for the data binding runtime (androidx.databinding:databinding-runtime, an AAR only Google's repository serves): the base of the binding classes:
// finds the layout's views, and runs executeBindings on the main thread after requestRebind.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private final View mRoot;
    private boolean mPendingRebind;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    public void executePendingBindings() {
        mPendingRebind = false;
        if (hasPendingBindings()) executeBindings();
    }

    protected void requestRebind() {
        if (mPendingRebind) return;
        mPendingRebind = true;
        mRoot.post(this::executePendingBindings);
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /** Slot 0 is the root (its tag starts with "layout"); other views go to the slot viewsWithIds gives their id. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        int index = isRoot && tag instanceof String && ((String) tag).startsWith("layout") ? 0
                : viewsWithIds == null ? -1 : viewsWithIds.get(view.getId(), -1);
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) mapBindings(((ViewGroup) view).getChildAt(i), bindings, viewsWithIds, false);
        }
    }

    protected static class IncludedLayouts {
    }
}
