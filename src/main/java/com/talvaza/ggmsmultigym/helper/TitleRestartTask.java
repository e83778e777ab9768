package com.talvaza.ggmsmultigym.helper;

/**
 * Runs on the main thread after the delay and restarts the listener's stored animation on its
 * stored title view.
 */
class TitleRestartTask implements Runnable {
    final TitleLoopListener loopListener;

    TitleRestartTask(TitleLoopListener loopListener) {
        this.loopListener = loopListener;
    }

    @Override
    public void run() {
        loopListener.textView.startAnimation(loopListener.animation);
    }
}
