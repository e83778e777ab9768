/*
 * Circular reveal transition. Each of the six static factories builds a TransitionBuilder, which
 * takes a colour. start, launch or setCallback then adds a full-screen cover in that colour to the
 * window's decor view and grows it as a circle from the tapped view's centre. When the animation
 * ends, the callback's three methods run in order and the cover is removed.
 */
package com.talvaza.commerce.other;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Covers the screen with a colour circle growing from the tapped view, then runs the callback
 * (which opens the next screen) and takes the cover away.
 */
public class TransitionHelper {

    /**
     * Each of these factories builds the same kind of new TransitionBuilder.
     */
    public static TransitionBuilder create(Activity activity, View view) { return new TransitionBuilder(activity, view); }
    public static TransitionBuilder begin(Activity activity, View view) { return create(activity, view); }
    public static TransitionBuilder forActivity(Activity activity, View view) { return create(activity, view); }
    public static TransitionBuilder from(Activity activity, View view) { return create(activity, view); }
    public static TransitionBuilder reveal(Activity activity, View view) { return create(activity, view); }
    public static TransitionBuilder with(Activity activity, View view) { return create(activity, view); }

    /** Each caller overrides one of these. */
    public static abstract class TransitionCallback {
        /**
         * All three are called in this order after the reveal ends, so overriding any one of them
         * is enough.
         */
        public void onTransition() {}
        public void onTransitionEnd() {}
        public void onFinish() {}
    }

    public static class TransitionBuilder {
        private final Activity activity;
        private final View view;
        /**
         * A colour resource id that stays 0 unless setColor or colorRes is called; it is resolved
         * through ContextCompat.getColor when the transition starts.
         */
        private int colorRes;

        TransitionBuilder(Activity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        public TransitionBuilder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public TransitionBuilder colorRes(int colorRes) { return setColor(colorRes); }

        /**
         * start and launch only forward to setCallback.
         */
        public void start(TransitionCallback callback) { setCallback(callback); }

        public void launch(TransitionCallback callback) { setCallback(callback); }

        public void setCallback(final TransitionCallback callback) {
            final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
            final View cover = new View(activity);
            // colorRes must name a colour resource by this point.
            cover.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
            root.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int[] at = new int[2];
            // The centre is the view's window position plus half its size: a 200×80 view at (100,
            // 400) gives (200, 440). The end radius is the larger side of the decor view, e.g.
            // 2340 for a 1080×2340 view.
            view.getLocationInWindow(at);
            Animator reveal = ViewAnimationUtils.createCircularReveal(cover, at[0] + view.getWidth() / 2,
                    at[1] + view.getHeight() / 2, 0, Math.max(root.getWidth(), root.getHeight()));
            reveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.onTransition();
                    callback.onTransitionEnd();
                    callback.onFinish();
                    // The cover is removed only after the callbacks, so it keeps the screen
                    // covered while the next screen is started.
                    root.removeView(cover);
                }
            });
            reveal.start();
        }
    }
}
