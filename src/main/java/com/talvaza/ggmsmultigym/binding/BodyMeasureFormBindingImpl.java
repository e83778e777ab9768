/*
 * Builds the body measurement form binding from an inflated layout. A static table gives each view
 * id a slot, the library's mapBindings fills a 45-entry array by that table, and the private
 * constructor casts each slot and hands it to the parent's fields. No variables are bound, so the
 * dirty flag only records whether a rebind was requested, and executeBindings clears it without
 * touching any view. Construction ends with invalidateAll, which marks the binding dirty and
 * schedules a rebind.
 */
package com.talvaza.ggmsmultigym.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.talvaza.benaras.R;

// Binding implementation
public class BodyMeasureFormBindingImpl extends BodyMeasureFormBinding {

    /**
     * There are no included sub-layouts, so mapBindings looks only at this layout's own views.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to an array slot. Slots run from 1 to 44 and slot 0 is kept for the
        // root view, which is why mapBindings is asked for 45 entries. For example,
        // R.id.btn_submit maps to 44, and bindings[44] is cast to Button and passed as
        // submitButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_Date, 1);
        sViewsWithIds.put(R.id.tv_selectName, 2);
        sViewsWithIds.put(R.id.et_uAge, 3);
        sViewsWithIds.put(R.id.et_uHeight, 4);
        sViewsWithIds.put(R.id.et_uWeight, 5);
        sViewsWithIds.put(R.id.et_UFatPer, 6);
        sViewsWithIds.put(R.id.et_UVisceralFatPer, 7);
        sViewsWithIds.put(R.id.et_ULeanMusclePer, 8);
        sViewsWithIds.put(R.id.et_URMCalories, 9);
        sViewsWithIds.put(R.id.et_UBMI, 10);
        sViewsWithIds.put(R.id.et_UBMR, 11);
        sViewsWithIds.put(R.id.et_UBodyAge, 12);
        sViewsWithIds.put(R.id.et_uNeck, 13);
        sViewsWithIds.put(R.id.et_uShoulder, 14);
        sViewsWithIds.put(R.id.et_uChest, 15);
        sViewsWithIds.put(R.id.et_UpperAbs, 16);
        sViewsWithIds.put(R.id.et_uWaist, 17);
        sViewsWithIds.put(R.id.et_UHips, 18);
        sViewsWithIds.put(R.id.et_UCalves, 19);
        sViewsWithIds.put(R.id.et_URcalves, 20);
        sViewsWithIds.put(R.id.et_ULcalves, 21);
        sViewsWithIds.put(R.id.et_thigh, 22);
        sViewsWithIds.put(R.id.et_UThigh, 23);
        sViewsWithIds.put(R.id.et_UThighR, 24);
        sViewsWithIds.put(R.id.et_UThighL, 25);
        sViewsWithIds.put(R.id.et_Arm, 26);
        sViewsWithIds.put(R.id.et_UForArm, 27);
        sViewsWithIds.put(R.id.et_UArmCircum, 28);
        sViewsWithIds.put(R.id.et_URArm, 29);
        sViewsWithIds.put(R.id.et_ULArm, 30);
        sViewsWithIds.put(R.id.et_UNavelPoint, 31);
        sViewsWithIds.put(R.id.et_ULNavelPoint, 32);
        sViewsWithIds.put(R.id.et_remark, 33);
        sViewsWithIds.put(R.id.et_goal, 34);
        sViewsWithIds.put(R.id.et_duration, 35);
        sViewsWithIds.put(R.id.tv_nextDate, 36);
        sViewsWithIds.put(R.id.et_trainerName, 37);
        sViewsWithIds.put(R.id.user_img, 38);
        sViewsWithIds.put(R.id.cancle_image, 39);
        sViewsWithIds.put(R.id.add_image, 40);
        sViewsWithIds.put(R.id.user_img1, 41);
        sViewsWithIds.put(R.id.cancle_image1, 42);
        sViewsWithIds.put(R.id.add_image1, 43);
        sViewsWithIds.put(R.id.btn_submit, 44);
    }

    /**
     * Starts with every bit set (-1L), so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs; every read and write holds this object's lock.
     */
    private long mDirtyFlags = -1L;

    public BodyMeasureFormBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns the filled array for the private constructor; a
        // slot whose id is not found in the layout stays null, and so does the field fed from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }

    private BodyMeasureFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. Each cast below must match both the view's
        // real type in the layout and the parameter order of BodyMeasureFormBinding; a wrong type
        // throws ClassCastException when the binding is built.
        super(bindingComponent, root, 0
                , (ImageView) bindings[40]
                , (ImageView) bindings[43]
                , (Button) bindings[44]
                , (ImageView) bindings[39]
                , (ImageView) bindings[42]
                , (EditText) bindings[26]
                , (EditText) bindings[35]
                , (EditText) bindings[34]
                , (EditText) bindings[33]
                , (EditText) bindings[22]
                , (EditText) bindings[37]
                , (EditText) bindings[3]
                , (EditText) bindings[28]
                , (EditText) bindings[10]
                , (EditText) bindings[11]
                , (EditText) bindings[12]
                , (EditText) bindings[19]
                , (EditText) bindings[15]
                , (EditText) bindings[6]
                , (EditText) bindings[27]
                , (EditText) bindings[4]
                , (EditText) bindings[18]
                , (EditText) bindings[30]
                , (EditText) bindings[32]
                , (EditText) bindings[21]
                , (EditText) bindings[8]
                , (EditText) bindings[31]
                , (EditText) bindings[13]
                , (EditText) bindings[29]
                , (EditText) bindings[9]
                , (EditText) bindings[20]
                , (EditText) bindings[14]
                , (EditText) bindings[23]
                , (EditText) bindings[25]
                , (EditText) bindings[24]
                , (EditText) bindings[7]
                , (EditText) bindings[17]
                , (EditText) bindings[5]
                , (EditText) bindings[16]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[36]
                , (TextView) bindings[2]
                , (ImageView) bindings[38]
                , (ImageView) bindings[41]
        );
        // Clears the root's tag, which mapBindings used to recognise the layout; setRootTag then
        // stores this binding on the root view so the binding can be found from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    /**
     * Sets the flag to 1 under the lock, then asks the base class to schedule executeBindings;
     * requestRebind runs after the synchronized block, so the lock is not held while scheduling.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while any flag bit is set, that is from construction or invalidateAll until
     * executeBindings runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No view depends on a variable, so the only work is resetting the flags to 0, after which
     * hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        // No bindings to execute
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
