// Stand-in for the Vitamio player view (its native engine can't run here): Android's own
// VideoView plays the file; this adds the Vitamio members the app calls: its media controller,
// the video layouts, and the frame at the current position.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.IOException;

public class VideoView extends android.widget.VideoView {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private String mPath;
    private MediaController mMediaController;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoPath(String path) {
        mPath = path;
        super.setVideoPath(path);
    }

    public void setMediaController(MediaController controller) {
        mMediaController = controller;
        controller.attach(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMediaController != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            mMediaController.show();
        }
        return true;
    }

    /**
     * Sizes the view for the mode: ORIGIN the video's own size, SCALE fit inside the window,
     * STRETCH the whole window, ZOOM cover the window. aspectRatio 0 means the video's own.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        DisplayMetrics window = getResources().getDisplayMetrics();
        // Each call re-reads the size from the file's metadata, where Vitamio uses the size its
        // player reported.
        int[] video = videoSize(window);
        float videoRatio = aspectRatio > 0 ? aspectRatio : (float) video[0] / video[1];
        boolean widerThanWindow = videoRatio > (float) window.widthPixels / window.heightPixels;
        int width = window.widthPixels;
        int height = window.heightPixels;
        if (layout == VIDEO_LAYOUT_ORIGIN) {
            width = video[0];
            height = video[1];
        } else if (layout == VIDEO_LAYOUT_SCALE || layout == VIDEO_LAYOUT_ZOOM) {
            // fit inside keeps the full width when the video is wider; cover keeps the full height
            if (widerThanWindow == (layout == VIDEO_LAYOUT_SCALE)) {
                height = Math.round(width / videoRatio);
            } else {
                width = Math.round(height * videoRatio);
            }
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    /** The video's width and height from its metadata, or the window's when they are unknown. */
    private int[] videoSize(DisplayMetrics window) {
        int[] size = {window.widthPixels, window.heightPixels};
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mPath);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w != null && h != null && Integer.parseInt(h) > 0) {
                size[0] = Integer.parseInt(w);
                size[1] = Integer.parseInt(h);
            }
        } catch (RuntimeException e) {
            // unreadable file: keep the window's size
        } finally {
            release(retriever);
        }
        return size;
    }

    /** The frame at the current position, or null when none can be had. */
    public Bitmap getCurrentFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mPath);
            return retriever.getFrameAtTime(getCurrentPosition() * 1000L);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            // nothing is left to free
        }
    }
}
