// Replacement for OverScrollDecoratorHelper (me.everything:overscroll-decor-android, served by no registry): instead of
// the platform glow, a list dragged past its end follows the finger at a third of the distance and springs back.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {
    public static void setUpOverScroll(RecyclerView view, final int orientation) {
        // Any orientation other than 1 is treated as vertical here, whereas the library throws
        // IllegalArgumentException for anything but its vertical (0) and horizontal (1) constants
        // and returns a decorator.
        final boolean horizontal = orientation == 1;
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            float start;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                float at = horizontal ? e.getRawX() : e.getRawY(), d = at - start;
                int direction = d > 0 ? -1 : 1;
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) start = at;
                else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(d) > ViewConfiguration.get(rv.getContext()).getScaledTouchSlop()
                        && !(horizontal ? rv.canScrollHorizontally(direction) : rv.canScrollVertically(direction))) {
                    start = at;
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                float d = ((horizontal ? e.getRawX() : e.getRawY()) - start) / 3;
                if (e.getActionMasked() != MotionEvent.ACTION_MOVE) rv.animate().translationX(0).translationY(0);
                else if (horizontal) rv.setTranslationX(d);
                else rv.setTranslationY(d);
            }
        });
    }
}
