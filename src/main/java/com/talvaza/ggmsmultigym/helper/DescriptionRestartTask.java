package com.talvaza.ggmsmultigym.helper;

/**
 * Runs on the main thread after the delay and restarts the listener's stored animation on its
 * stored text view.
 */
class DescriptionRestartTask implements Runnable {
    final DescriptionLoopListener loopListener;

    DescriptionRestartTask(DescriptionLoopListener loopListener) {
        this.loopListener = loopListener;
    }

    @Override
    public void run() {
        loopListener.textView.startAnimation(loopListener.animation);
    }
}
