package com.cyvonia.video.play.videoplayproject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.cyvonia.one.videoplay.R;
import com.cyvonia.video.play.videoplayproject.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.vov.vitamio.widget.VideoView;

import static com.cyvonia.video.play.videoplayproject.MyApplicationTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * The same string is the videoName extra and the key under which the shadow retriever's frames
     * and metadata are registered.
     */
    private static final String PATH = "/sdcard/Movies/a.mp4";

    private VideoActivity activity;
    private VideoView video;
    private View controller;

    private void play() {
        // setup() runs create, start and resume, so the path is set and playback has begun when
        // play() returns.
        activity = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("videoName", PATH)).setup().get();
        video = (VideoView) activity.findViewById(R.id.video_view);
        // The shadow has no real media, so the duration is set by hand; every expected position
        // below assumes 60000 ms.
        shadowOf(video).setDuration(60000);
        // Touches go to the overlay that contains controll_pad_view, not to the video view under
        // it.
        controller = (View) activity.findViewById(R.id.controll_pad_view).getParent();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void touch(int action, long time, float x, float y) {
        // Every event shares down time 0, so the event time alone tells a gesture detector how
        // long the gesture has lasted.
        controller.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private void slide(float x, float fromY, float toY) {
        // Down, one move at 100 ms and up at 200 ms give a vertical drag at a fixed x; x chooses
        // the right (volume) or left (brightness) edge.
        touch(MotionEvent.ACTION_DOWN, 0, x, fromY);
        touch(MotionEvent.ACTION_MOVE, 100, x, toY);
        touch(MotionEvent.ACTION_UP, 200, x, toY);
    }

    @Test
    public void playPauseSeekBarAndTenSecondSkips() {
        play();
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(PATH, shadow.getVideoPath());
        assertTrue(video.isPlaying());
        click(R.id.mediacontroller_play_pause);
        assertFalse(video.isPlaying());
        assertTrue(logged("AdManager", "showInterstitial"));
        click(R.id.mediacontroller_play_pause);
        assertTrue(video.isPlaying());

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.mediacontroller_seekbar);
        // fromUser true is passed as a real drag would; 500 of the controller's 1000 steps of
        // 60000 ms gives 30000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
        assertEquals(30000, video.getCurrentPosition());
        click(R.id.mediacontroller_next);
        // The next button skips ten seconds: 30000 becomes 40000.
        assertEquals(40000, video.getCurrentPosition());
        // a fling to the left goes back
        touch(MotionEvent.ACTION_DOWN, 0, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 10, 150, 100);
        touch(MotionEvent.ACTION_UP, 20, 100, 100);
        // 100 px left in 20 ms moves back ten seconds, from 40000 to 30000.
        assertEquals(30000, video.getCurrentPosition());
        // skips stay within the video
        video.seekTo(55000);
        // 55000 plus 10000 passes the 60000 end, so the skip must stop at 60000; likewise 4000
        // minus 10000 must stop at 0.
        click(R.id.mediacontroller_next);
        assertEquals(60000, video.getCurrentPosition());
        video.seekTo(4000);
        click(R.id.mediacontroller_previous);
        assertEquals(0, video.getCurrentPosition());
    }

    @Test
    public void snapshotSavesTheFrameOrSaysItFailed() {
        play();
        // No frame is registered for PATH yet, so nothing can be captured and the failure toast is
        // expected.
        click(R.id.mediacontroller_snapshot);
        assertEquals(activity.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());

        // Registered at time 0; playback has not advanced, so the current position of 0 finds this
        // frame.
        ShadowMediaMetadataRetriever.addFrame(PATH, 0, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        click(R.id.mediacontroller_snapshot);
        String toast = ShadowToast.getTextOfLatestToast();
        // The success toast is the save_success text followed by the file path, so dropping that
        // prefix leaves the path.
        String saved = toast.substring(activity.getString(R.string.save_success).length());
        assertTrue(saved.startsWith(Environment.getExternalStorageDirectory() + "/VideoPlay/"));
        // A non-empty file shows the bitmap was written, not only named.
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void screenSizeCyclesAndWrapsToOneHundredPercent() {
        // Registered before play() so every layout the activity sets, including any during setup,
        // sees a 160×90 video.
        ShadowMediaMetadataRetriever.addMetadata(PATH, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(PATH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "90");
        play();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        int[][] sizes = {{width, Math.round(width * 9 / 16f)}, {width, height}, {Math.round(height * 16 / 9f), height}, {160, 90}};
        int[] labels = {R.string.dialog_full, R.string.dialog_fitXY, R.string.dialog_crop, R.string.dialog_100};
        int[] icons = {R.drawable.mediacontroller_screen_fit, R.drawable.mediacontroller_screen_size,
                R.drawable.mediacontroller_sreen_size_crop, R.drawable.mediacontroller_sreen_size_100};
        // After each of the four clicks the label toast, the button's background and the view's
        // layout params must agree on one mode.
        for (int i = 0; i < 4; i++) {
            click(R.id.mediacontroller_screen_fit);
            assertEquals(activity.getString(labels[i]), ShadowToast.getTextOfLatestToast());
            // getCreatedFromResId reports which drawable resource the background came from, so
            // icons are compared by resource id.
            assertEquals(icons[i], shadowOf(activity.findViewById(R.id.mediacontroller_screen_fit).getBackground()).getCreatedFromResId());
            assertEquals(sizes[i][0], video.getLayoutParams().width);
            assertEquals(sizes[i][1], video.getLayoutParams().height);
        }
    }

    @Test
    public void edgeSlidesSetVolumeAndBrightnessWithinLimitsVoiceToggleAndTap() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 makes both the drop to 0 and the climb to the maximum real changes.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        play();
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 10 px in from the right edge is the volume side; x 10 below is the brightness side.
        float right = activity.getWindowManager().getDefaultDisplay().getWidth() - 10;
        // A 300 px downward drag is expected to take volume from 5 down to 0 and no lower.
        slide(right, 20, 320);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        slide(right, 300, 0);
        // Two 300 px upward drags must reach the stream maximum and stop there.
        slide(right, 300, 0);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        slide(10, 300, 0);
        // Brightness is a window attribute from 0 to 1; one upward drag on the left edge reaches
        // the full 1.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        slide(10, 20, 320);
        slide(10, 20, 320);
        // Two downward drags stop at 0.01 rather than 0, the lowest brightness the activity is
        // expected to set.
        assertEquals(0.01f, activity.getWindow().getAttributes().screenBrightness, 0f);

        // the adjust views hide shortly after the finger lifts
        View voice = activity.findViewById(R.id.voice_adjust_view);
        // Runs the tasks due within the next second, including the delayed hide of the adjust
        // views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, voice.getVisibility());
        click(R.id.mediacontroller_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        click(R.id.mediacontroller_voice);
        assertEquals(View.GONE, voice.getVisibility());

        // Forced visible first so the tap can be seen to hide it.
        controller.setVisibility(View.VISIBLE);
        // Using the current uptime makes this a recent 50 ms press that does not move, which reads
        // as a tap.
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, now, 160, 100);
        touch(MotionEvent.ACTION_UP, now + 50, 160, 100);
        assertEquals(View.GONE, controller.getVisibility());
    }
}
