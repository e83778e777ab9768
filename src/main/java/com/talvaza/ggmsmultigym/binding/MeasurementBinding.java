/*
 * Binds the measurement screen's views without writing any values into them. A static table gives
 * each view id a slot number, mapBindings fills an array with the views in those slots, and the
 * private constructor casts each slot and passes it to the superclass. A single dirty flag,
 * guarded by the instance lock, tracks whether a rebind is pending. markAllDirty sets the flag and
 * requests a rebind, hasPendingBindings reports it, and executeBindings clears it.
 */
package com.talvaza.ggmsmultigym.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public class MeasurementBinding extends ActivityViewMeasurementBinding  {

    /**
     * Null tells mapBindings the layout has no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slots run from 1 to 41
     * because slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final NestedScrollView mRoot;
    /**
     * Starts at -1 so a rebind counts as pending from construction, before markAllDirty runs; only
     * zero means there is nothing to bind.
     */
    private long mDirtyFlags = -1L;

    static {
        // Each slot number here must match the cast used for that slot in the private constructor,
        // so tvName lands in slot 1 and is cast to TextView there; renumbering one side only gives
        // a ClassCastException or the wrong view.
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvName, 1);
        sViewsWithIds.put(com.talvaza.benaras.R.id.llCPic, 2);
        sViewsWithIds.put(com.talvaza.benaras.R.id.ivCPic, 3);
        sViewsWithIds.put(com.talvaza.benaras.R.id.llMPic, 4);
        sViewsWithIds.put(com.talvaza.benaras.R.id.ivMeasurement, 5);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvDate, 6);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvAge, 7);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvHeight, 8);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvWeight, 9);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvNeck, 10);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvShoulder, 11);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvChest, 12);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvWaist, 13);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvRArm, 14);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvLArm, 15);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvNavelPt, 16);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvLNavelPt, 17);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvRThigh, 18);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvLThigh, 19);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvRCalve, 20);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvLCalve, 21);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvHips, 22);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvCalves, 23);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvUThigh, 24);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvForArm, 25);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvArmCircum, 26);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvFatPer, 27);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvLeanMusclePer, 28);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvBMI, 29);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvBMR, 30);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvBodyAge, 31);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvRMCalories, 32);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvUpperAbs, 33);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvVisceralFat, 34);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvThigh, 35);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvArm, 36);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvTrainer, 37);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvNotes, 38);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvGoal, 39);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvNextDate, 40);
        sViewsWithIds.put(com.talvaza.benaras.R.id.tvDuration, 41);
    }

    public MeasurementBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 42 is the 41 id slots plus root slot 0; adding a view id means raising this count, or
        // the new slot falls outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private MeasurementBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views go in the superclass constructor's parameter order, not slot order: the first
        // argument is slot 3 (ivCPic, an ImageView), then slot 5; 0 is passed as the local field
        // count.
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[36]
                , (TextView) bindings[26]
                , (TextView) bindings[29]
                , (TextView) bindings[30]
                , (TextView) bindings[31]
                , (TextView) bindings[23]
                , (TextView) bindings[12]
                , (TextView) bindings[6]
                , (TextView) bindings[41]
                , (TextView) bindings[27]
                , (TextView) bindings[25]
                , (TextView) bindings[39]
                , (TextView) bindings[8]
                , (TextView) bindings[22]
                , (TextView) bindings[15]
                , (TextView) bindings[21]
                , (TextView) bindings[17]
                , (TextView) bindings[19]
                , (TextView) bindings[28]
                , (TextView) bindings[1]
                , (TextView) bindings[16]
                , (TextView) bindings[10]
                , (TextView) bindings[40]
                , (TextView) bindings[38]
                , (TextView) bindings[14]
                , (TextView) bindings[20]
                , (TextView) bindings[32]
                , (TextView) bindings[18]
                , (TextView) bindings[11]
                , (TextView) bindings[35]
                , (TextView) bindings[37]
                , (TextView) bindings[24]
                , (TextView) bindings[33]
                , (TextView) bindings[34]
                , (TextView) bindings[13]
                , (TextView) bindings[9]
        );
        // Slot 0 holds the root, and the cast means the layout's root must be a NestedScrollView.
        this.mRoot = (NestedScrollView) bindings[0];
        // The root's tag is cleared, then setRootTag attaches this binding to root so it can be
        // found from the view later.
        this.mRoot.setTag(null);
        setRootTag(root);
        // mark everything dirty and schedule a rebind
        markAllDirty();
    }


    /**
     * Called at the end of the constructor, so every new binding schedules one rebind.
     */
    public void markAllDirty(){
        synchronized (this) {
            // Any nonzero value is enough, because hasPendingBindings() only checks for nonzero.
            mDirtyFlags = 0x1L;
        }
        // The rebind is requested after the lock is released, so the lock is not held while
        // scheduling.
        requestRebind();
    }
    /**
     * Reads the flag under the same lock that markAllDirty and executeBindings use, so it sees
     * their latest write.
     */
    @Override
    public boolean hasPendingBindings(){
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the flag to zero under the lock, so hasPendingBindings turns false; nothing is
     * written to the views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

}
