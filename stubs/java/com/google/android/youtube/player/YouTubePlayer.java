// Stand-in for the YouTube Android Player API (a manual jar no registry serves): the player interface.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle { DEFAULT }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
