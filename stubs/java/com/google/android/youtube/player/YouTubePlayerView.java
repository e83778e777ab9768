// Stand-in for YouTubePlayerView (YouTube Android Player API, a manual jar no registry serves; playing needs the YouTube
// app's service): initializes at once and shows the cued video's id as text instead of playing it.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            public void cueVideo(String videoId) { setText("Video: " + videoId); }
            public void setPlayerStyle(PlayerStyle style) {}
        }, false);
    }
}
