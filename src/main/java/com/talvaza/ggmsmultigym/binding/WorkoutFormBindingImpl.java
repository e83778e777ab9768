/*
 * Connects a workout form layout to WorkoutFormBinding. Eleven view ids get slots 1 to 11,
 * mapBindings fills a 12-entry array with the root in slot 0, and the private constructor casts
 * each slot and passes it on. Nothing is bound to variables, so the dirty flag only records that a
 * rebind was scheduled.
 */
package com.talvaza.ggmsmultigym.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.benaras.R;

public class WorkoutFormBindingImpl extends WorkoutFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts; R.id.btn_submit at 11 is the highest slot, which is why
        // mapBindings is sized 12.
        sIncludes = null;
          sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_eDate, 1);
        sViewsWithIds.put(R.id.sp_ucatName, 2);
        sViewsWithIds.put(R.id.et_workout, 3);
        sViewsWithIds.put(R.id.user_img, 4);
        sViewsWithIds.put(R.id.cancle_image, 5);
        sViewsWithIds.put(R.id.add_image, 6);
        sViewsWithIds.put(R.id.chk_videos, 7);
        sViewsWithIds.put(R.id.ll_link, 8);
        sViewsWithIds.put(R.id.rv_dynamic, 9);
        sViewsWithIds.put(R.id.ll_addmore, 10);
        sViewsWithIds.put(R.id.btn_submit, 11);
    }
    /**
     * -1L means a rebind is pending until the first executeBindings; it is guarded by this
     * object's lock.
     */
    private long mDirtyFlags = -1L;

    public WorkoutFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private WorkoutFormBindingImpl(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Slot 0, the root, is passed as dynamicLayout and cast to LinearLayout, so the layout's
        // root must be a LinearLayout or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (ImageView) bindings[6]
            , (Button) bindings[11]
            , (ImageView) bindings[5]
            , (CheckBox) bindings[7]
            , (EditText) bindings[3]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[9]
            , (Spinner) bindings[2]
            , (TextView) bindings[1]
            , (ImageView) bindings[4]
            );
        // dynamicLayout is the root view, so this clears the root's layout tag before setRootTag
        // stores this binding on it.
        this.dynamicLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a rebind as pending, and executeBindings resets it to 0.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
