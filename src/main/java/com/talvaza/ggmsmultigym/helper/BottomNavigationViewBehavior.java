/*
 * A CoordinatorLayout behavior that slides a bottom navigation bar off the bottom edge when nested
 * content scrolls down and slides it back when the content scrolls up. The bar's height, recorded
 * on each layout, is the slide distance. Only vertical nested scrolls are accepted, so only those
 * reach onNestedScroll.
 */
package com.talvaza.ggmsmultigym.helper;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    /**
     * Updated by onLayoutChild on every layout pass, and zero before the first one, so hiding the
     * bar before that moves it nowhere.
     */
    private int viewHeight;

    private void hideView(BottomNavigationView bottomNavigationView) {
        // Drops any running view animation before the 200 ms slide starts.
        bottomNavigationView.clearAnimation();
        bottomNavigationView.animate().translationY(viewHeight).setDuration(200);
    }

    private void showView(BottomNavigationView bottomNavigationView) {
        bottomNavigationView.clearAnimation();
        bottomNavigationView.animate().translationY(0).setDuration(200);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, BottomNavigationView bottomNavigationView, int layoutDirection) {
        viewHeight = bottomNavigationView.getHeight();
        return super.onLayoutChild(coordinatorLayout, bottomNavigationView, layoutDirection);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView bottomNavigationView, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A positive dyConsumed means the content moved toward its end and a negative one toward
        // its start; zero leaves the bar where it is.
        if (dyConsumed > 0) {
            hideView(bottomNavigationView);
        } else if (dyConsumed < 0) {
            showView(bottomNavigationView);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView bottomNavigationView, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
