/*
 * Builds the diet form binding from an inflated layout. A static table gives each view id a slot,
 * mapBindings fills a 43-entry array by it, and the private constructor casts each slot and passes
 * it, by position, to the AddDietBinding constructor. The ids form eight numbered groups, each
 * with a LinearLayout, a time TextView, a quantity EditText and a food EditText. There are also
 * category, full-diet, comment and prescribed inputs, image views and a submit button. No
 * variables are bound, so executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.talvaza.ggmsmultigym.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvaza.benaras.R;

// Diet form binding implementation
public class DietFormBindingImpl extends AddDietBinding {

    /**
     * There are no included layouts, so only this layout's own views are mapped.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root and the ids take slots 1 to 42, so mapBindings is sized 43. Each
        // numbered group uses four consecutive slots, and group n starts at 4n - 1. For example,
        // group 1 is ll1 at 3, tv_time1 at 4, et_qty1 at 5 and et_food1 at 6, and group 8 starts
        // with ll8 at 31.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_dietcat, 1);
        sViewsWithIds.put(R.id.llwithTime, 2);
        sViewsWithIds.put(R.id.ll1, 3);
        sViewsWithIds.put(R.id.tv_time1, 4);
        sViewsWithIds.put(R.id.et_qty1, 5);
        sViewsWithIds.put(R.id.et_food1, 6);
        sViewsWithIds.put(R.id.ll2, 7);
        sViewsWithIds.put(R.id.tv_time2, 8);
        sViewsWithIds.put(R.id.et_qty2, 9);
        sViewsWithIds.put(R.id.et_food2, 10);
        sViewsWithIds.put(R.id.ll3, 11);
        sViewsWithIds.put(R.id.tv_time3, 12);
        sViewsWithIds.put(R.id.et_qty3, 13);
        sViewsWithIds.put(R.id.et_food3, 14);
        sViewsWithIds.put(R.id.ll4, 15);
        sViewsWithIds.put(R.id.tv_time4, 16);
        sViewsWithIds.put(R.id.et_qty4, 17);
        sViewsWithIds.put(R.id.et_food4, 18);
        sViewsWithIds.put(R.id.ll5, 19);
        sViewsWithIds.put(R.id.tv_time5, 20);
        sViewsWithIds.put(R.id.et_qty5, 21);
        sViewsWithIds.put(R.id.et_food5, 22);
        sViewsWithIds.put(R.id.ll6, 23);
        sViewsWithIds.put(R.id.tv_time6, 24);
        sViewsWithIds.put(R.id.et_qty6, 25);
        sViewsWithIds.put(R.id.et_food6, 26);
        sViewsWithIds.put(R.id.ll7, 27);
        sViewsWithIds.put(R.id.tv_time7, 28);
        sViewsWithIds.put(R.id.et_qty7, 29);
        sViewsWithIds.put(R.id.et_food7, 30);
        sViewsWithIds.put(R.id.ll8, 31);
        sViewsWithIds.put(R.id.tv_time8, 32);
        sViewsWithIds.put(R.id.et_qty8, 33);
        sViewsWithIds.put(R.id.et_food8, 34);
        sViewsWithIds.put(R.id.lldirect, 35);
        sViewsWithIds.put(R.id.et_fullDiet, 36);
        sViewsWithIds.put(R.id.user_img, 37);
        sViewsWithIds.put(R.id.cancle_image, 38);
        sViewsWithIds.put(R.id.add_image, 39);
        sViewsWithIds.put(R.id.et_dietcomment, 40);
        sViewsWithIds.put(R.id.et_dietprescribed, 41);
        sViewsWithIds.put(R.id.btn_submit, 42);
    }

    /**
     * Starts as -1L so a rebind is reported as pending before invalidateAll runs; it is only read
     * or written under this object's lock.
     */
    private long mDirtyFlags = -1L;

    public DietFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 43-slot array from root, and the private constructor then does the
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private DietFormBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are grouped by type, not by slot. The food EditTexts come first (slots 6, 10
        // ... 34), then the full-diet field (36), then the quantity EditTexts (5, 9 ... 33). Next
        // are the group LinearLayouts (3, 7 ... 31), then 35, 2 and the root at 0, and then the
        // time TextViews (4, 8 ... 32). This order must match AddDietBinding's constructor: a type
        // slip throws ClassCastException here, and a same-type slip silently swaps views.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[39]
                , (android.widget.Button) bindings[42]
                , (android.widget.ImageView) bindings[38]
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[40]
                , (android.widget.EditText) bindings[41]
                , (android.widget.EditText) bindings[6]
                , (android.widget.EditText) bindings[10]
                , (android.widget.EditText) bindings[14]
                , (android.widget.EditText) bindings[18]
                , (android.widget.EditText) bindings[22]
                , (android.widget.EditText) bindings[26]
                , (android.widget.EditText) bindings[30]
                , (android.widget.EditText) bindings[34]
                , (android.widget.EditText) bindings[36]
                , (android.widget.EditText) bindings[5]
                , (android.widget.EditText) bindings[9]
                , (android.widget.EditText) bindings[13]
                , (android.widget.EditText) bindings[17]
                , (android.widget.EditText) bindings[21]
                , (android.widget.EditText) bindings[25]
                , (android.widget.EditText) bindings[29]
                , (android.widget.EditText) bindings[33]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[35]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[32]
                , (android.widget.ImageView) bindings[37]);
        // rootLayout is the view from slot 0; its layout tag is cleared and this binding is stored
        // on root instead.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    /**
     * Sets the flag under the lock and requests the rebind after releasing it.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work until executeBindings resets the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is bound to views, so clearing the flags is the whole rebind.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
