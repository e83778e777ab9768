/*
 * Plays one YouTube video chosen in the exercise list and shows its title and description, all
 * three taken from the Intent extras. onCreate stores the video value in url and starts player
 * initialization with this activity as the listener. On success the video is cued only on a fresh
 * start. A recoverable failure shows the library's error dialog under RECOVERY_REQUEST, and
 * onActivityResult initializes the player again when that request returns.
 */
package com.talvaza.ggmsmultigym.amodule.application.exercise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvaza.benaras.R;
import com.talvaza.ggmsmultigym.amodule.application.member.activity.AddMember;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class PlayVideo extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
    // When the player restored its earlier state, cueing again would reset it, so nothing is done.
    if (!wasRestored) {
      // cueVideo takes a YouTube video ID and loads it without starting playback.
      player.cueVideo(url);
      player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
    }
  }

  @Override
  public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    if (result.isUserRecoverableError()) {
      result.getErrorDialog(this, RECOVERY_REQUEST).show();
    } else {
      // Errors that are not recoverable only show a fixed error message.
      String error = String.format("Error in Loading Video", result.toString());
      AddMember.showMessage(PlayVideo.this,error, "e");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == RECOVERY_REQUEST) {
      // Retry initialization once the recovery dialog returns
      youtubeView().initialize("YOUR_YOUTUBE_API_KEY", PlayVideo.this);
    }
  }

  private YouTubePlayerView youtubeView() {
    return (YouTubePlayerView) findViewById(R.id.youtube_view);
  }

  /**
   * Set in onCreate before initialize is called, and read later in the success callback.
   */
  String url;
  private static final int RECOVERY_REQUEST = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_play_video);

    Intent intent=getIntent();
    String title=intent.getStringExtra("title_name");
    url=intent.getStringExtra("url_name");
    String desc=intent.getStringExtra("description");

    TextView tv_title=findViewById(R.id.tv_title);
    tv_title.setText(title);
    TextView tv_desc=findViewById(R.id.tv_vdesc);
    tv_desc.setText(desc);

    YouTubePlayerView youtubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
    youtubeView.initialize("YOUR_YOUTUBE_API_KEY", PlayVideo.this);

    // Cancel closes the player screen.
    Button btnCancel=findViewById(R.id.button_cancel);
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

}
