// Stand-in for the YouTube Android Player API (a manual jar no registry serves): the player's host activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
