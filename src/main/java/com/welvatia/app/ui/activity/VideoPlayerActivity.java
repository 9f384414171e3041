/*
 * Plays the video at the path given in the "path" intent extra, with standard playback controls
 * anchored to the video view. A progress indicator stays visible until the player reports a video
 * size, then it is hidden.
 */
package com.welvatia.app.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.welvatia.app.R;
import com.welvatia.app.ui.BaseActivity;

public class VideoPlayerActivity  extends BaseActivity {
    String path;
    VideoView  videoView;
    ProgressBar progressView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        path = getIntent().getStringExtra("path");
        videoView = (VideoView) findViewById(R.id.videoView);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        videoView.setVideoPath(path);
        final MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Playback starts when preparation finishes. A size already reported by then hides the
        // loading indicator at once; else the size-change listener, attached at that point, hides
        // it and calls start again when the size arrives.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (mp.getVideoWidth() > 0)
                    progressView.setVisibility(View.GONE);
                else mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Hide the loading indicator once the video has a size
                        progressView.setVisibility(View.GONE);
                        mp.start();
                    }
                });
            }
        });
        // Called before the video is prepared; VideoView holds the request until preparation
        // finishes.
        videoView.start();

    }
}
