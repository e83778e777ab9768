/*
 * Gives the description text a loop with a 4000 ms pause. Each time the animation ends, a
 * DescriptionRestartTask is posted on the main thread, and it starts the same animation again. The
 * slider instance passed to the constructor is not stored.
 */
package com.talvaza.ggmsmultigym.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.widget.TextView;

class DescriptionLoopListener implements Animation.AnimationListener {
    final TextView textView;
    final Animation animation;

    DescriptionLoopListener(AnimatedTextSlider outerInstance, TextView textView, Animation animation) {
        this.textView = textView;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler(Looper.getMainLooper()).postDelayed(new DescriptionRestartTask(this), 4000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
