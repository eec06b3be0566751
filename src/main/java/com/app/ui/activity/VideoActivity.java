/*
 * Plays the "videoUrl" extra in a VideoView built in code, starting playback as soon as the
 * activity is created.
 */
package com.app.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.app.ui.ALWBaseActivity;

/**
 * 播放 extra "videoUrl" 的视频
 */
public class VideoActivity extends ALWBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // The extra must be present; MediaClickListener sets it only for a non-empty URL.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        videoView.start();
    }
}
