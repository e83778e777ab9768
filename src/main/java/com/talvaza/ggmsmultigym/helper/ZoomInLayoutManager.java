/*
 * A horizontal LinearLayoutManager that scales each visible child by the distance of its center
 * from the list's center: full size at the middle, shrinking linearly to 0.7 at 0.7 of the
 * half-width or farther. Scales are recomputed after every layout pass and every horizontal
 * scroll.
 */
package com.talvaza.ggmsmultigym.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ZoomInLayoutManager extends LinearLayoutManager {
    public ZoomInLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);

    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Scrolling by 0 moves nothing but applies the scales right after layout, before any user
        // scroll.
        scrollHorizontallyBy(0, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float mid = getWidth() / 2.0f;
            float d0 = 0.7f * mid;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMid = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f;
                float d = Math.min(d0, Math.abs(mid - childMid));
                // With a width of 1000, mid is 500 and d0 is 350; a child centered at 675 has d =
                // 175 and scale 1 - 0.3 x 0.5 = 0.85, and any child 350 or more away gets 0.7.
                float scale = 1 + (-0.3f * (d - 0) / (d0 - 0));
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            // Vertical layouts report no horizontal scroll and are never scaled.
            return 0;
        }
    }
}
