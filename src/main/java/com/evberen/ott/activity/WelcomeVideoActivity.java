/*
 * Plays a video bundled as a raw resource and closes with result code -1, Activity.RESULT_OK. It
 * closes in any of three ways: the playback completes, the back button is pressed, or the skip
 * text is tapped. onCreate must look up both views before playVideo and the skip listener use
 * them.
 */
package com.evberen.ott.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.evberen.scope.R;

public class WelcomeVideoActivity extends AppCompatActivity {
    private VideoView videoView;
    private TextView skipText;

    public void playVideo() {
        this.videoView.setVisibility(View.VISIBLE);
        // Keeps the display awake for as long as the video view is showing.
        this.videoView.setKeepScreenOn(true);
        // An android.resource URI built from the package name and the raw resource id lets
        // VideoView load the packaged file.
        this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.evberen_latest_visual));
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                WelcomeVideoActivity.this.setResult(-1);
                WelcomeVideoActivity.this.finish();
            }
        });
        this.videoView.start();
    }



    @Override
    public void onBackPressed() {
        // Back counts as skipping the video, so the caller gets the same result as on completion
        // rather than the default cancel.
        setResult(-1);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.welcome_video);
        this.videoView = (VideoView) findViewById(R.id.welcome_video);
        this.skipText = (TextView) findViewById(R.id.skip_text);
        playVideo();
        this.skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped before the activity finishes. The field is cleared
                // afterwards, so no later code in this activity may use videoView.
                WelcomeVideoActivity.this.videoView.stopPlayback();
                WelcomeVideoActivity.this.videoView = null;
                WelcomeVideoActivity.this.setResult(-1);
                WelcomeVideoActivity.this.finish();
            }
        });
    }
}
