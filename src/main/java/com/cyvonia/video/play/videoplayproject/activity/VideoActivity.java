/*
 * Logs an analytics event each time the player screen is created. The public methods grab the
 * current frame, jump ten seconds back or forward while staying within the video's ends, and pick
 * one of four video layouts by index.
 */
package com.cyvonia.video.play.videoplayproject.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvonia.one.videoplay.R;

import app.common.EventLogger;
import app.common.VideoControlView;
import io.vov.vitamio.widget.VideoView;

/**
 * Plays the file in the "videoName" extra, with VideoControlView as its controller.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Ten seconds in milliseconds, the unit that seekTo and getCurrentPosition use.
     */
    private static final int SEEK_STEP_MS = 10000;
    /** By screen-size index: 100%, full screen, stretch, crop. */
    private static final int[] VIDEO_LAYOUTS = {VideoView.VIDEO_LAYOUT_ORIGIN, VideoView.VIDEO_LAYOUT_SCALE,
            VideoView.VIDEO_LAYOUT_STRETCH, VideoView.VIDEO_LAYOUT_ZOOM};

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("videoName"));
        videoView.setMediaController(new VideoControlView(this));
        videoView.start();
        EventLogger.getInstance(this).logEvent("播放界面", "进入");
    }

    public Bitmap captureFrame() {
        return videoView.getCurrentFrame();
    }

    public void rewind() {
        // Clamped at 0, so a rewind at 4000 ms goes to 0 rather than -6000.
        videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - SEEK_STEP_MS));
    }

    public void fastForward() {
        videoView.seekTo(Math.min(videoView.getDuration(), videoView.getCurrentPosition() + SEEK_STEP_MS));
    }

    public void setScreenSize(int index) {
        // index must be 0 to 3 to match VIDEO_LAYOUTS; any other value throws
        // ArrayIndexOutOfBoundsException.
        videoView.setVideoLayout(VIDEO_LAYOUTS[index], 0);
    }
}
