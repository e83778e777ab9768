package com.talvaza.ggmsmultigym.helper;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutPagerManager extends LinearLayoutManager {

    private int pageCount;
    /**
     * Starts true and has no setter in this class.
     */
    private boolean scrollEnabled = true;

    public LinearLayoutPagerManager(Context context, int orientation, boolean reverseLayout,int pageCount) {
        super(context, orientation, reverseLayout);
        this.pageCount = pageCount;
    }

    // Item size along the orientation: the visible width or height divided by the page count
    private int calculatePageSize() {
        // For example, 1080 px across with pageCount 3 gives 360 px per item. pageCount must be
        // positive.
        return Math.round((float) (getOrientation() == 0 ? getWidth() : getHeight()) / pageCount);
    }

    // Overriding the generateDefaultLayoutParams method to fulfill RecyclerView's need
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        RecyclerView.LayoutParams params = super.generateDefaultLayoutParams();
        // Every generated params object gets the page size before RecyclerView uses it.
        applyPageSize(params);
        return params;
    }

    // Overriding the generateLayoutParams(ViewGroup.LayoutParams lp) method to fulfill RecyclerView's need
    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        RecyclerView.LayoutParams params = super.generateLayoutParams(lp);
        applyPageSize(params);
        return params;
    }

    // Helper that applies the page size to the given layout params.
    private RecyclerView.LayoutParams applyPageSize(RecyclerView.LayoutParams params) {
        int pageSize = calculatePageSize();
        // Only the size along the layout direction is forced; the other dimension keeps its value.
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            params.width = pageSize;
        } else {
            params.height = pageSize;
        }
        return params;
    }


    // Overriding canScrollHorizontally() and canScrollVertically() so scrolling only happens while scrollEnabled is set
    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    // Only accepts params whose width matches the page size
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Params whose width differs from the current page size are rejected.
        return super.checkLayoutParams(lp) && lp.width == calculatePageSize();
    }
}
