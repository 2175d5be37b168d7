/*
 * Checks the flow that offers a newly added video. An in-memory provider registered under
 * MediaStore.AUTHORITY stands in for the video table, and each insert sends a change notification.
 * VideoService must then store the newest path through SettingsHelper, enable
 * NewVideoDialogActivity and start it in a new task. The second test opens that prompt directly
 * and checks what it disables, enables and broadcasts, and where its two buttons lead.
 */
package com.cyvonia.video.play.videoplayproject;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.cyvonia.one.videoplay.R;
import com.cyvonia.video.play.videoplayproject.activity.MainActivity;
import com.cyvonia.video.play.videoplayproject.activity.NewVideoDialogActivity;
import com.cyvonia.video.play.videoplayproject.activity.VideoActivity;
import com.cyvonia.video.play.videoplayproject.service.VideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.common.SettingsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoServiceTest {

    /** The media store's video table, in memory. */
    public static class MediaProvider extends ContentProvider {
        /**
         * One in-memory database per provider instance, so nothing carries over between tests.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database; the two columns are
            // MediaStore.Video.Media.DATA and DATE_ADDED, the only ones the tests write.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE video (_data TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored: every query reads the one table with the caller's projection,
            // selection, arguments and order, without grouping.
            return db.query("video", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLite's new row id is appended to the URI; a failed insert returns -1, which ends
            // up in the URI.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(db.insert("video", null, values)));
            // Without this notification no content observer learns of the insert, and the service
            // would never react.
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report 0 rows; the tests only insert and
            // query.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void addVideo(String path, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Runs what the change notification posted to the main looper, so the service has reacted
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachNewestVideoIsOfferedOnce() {
        // Registered before the service starts so its queries and observer reach this provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupService(VideoService.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName dialog = new ComponentName(RuntimeEnvironment.getApplication(), NewVideoDialogActivity.class);

        addVideo("/sdcard/a.mp4", 100);
        assertEquals("/sdcard/a.mp4", SettingsHelper.getNewVideoPath(RuntimeEnvironment.getApplication()));
        // The prompt component must be enabled, or it could not be started.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(dialog));
        Intent started = app.getNextStartedActivity();
        assertEquals(dialog, started.getComponent());
        // Masked so other flags don't matter; an activity started from a service needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // an older video is not the newest: nothing new to offer
        addVideo("/sdcard/old.mp4", 50);
        // getNextStartedActivity consumes the queue, so null means nothing was started since the
        // first prompt.
        assertNull(app.getNextStartedActivity());
        // 200 is newer than the 100 already offered, so this video is offered.
        addVideo("/sdcard/b.mp4", 200);
        assertEquals("/sdcard/b.mp4", SettingsHelper.getNewVideoPath(RuntimeEnvironment.getApplication()));
        assertEquals(dialog, app.getNextStartedActivity().getComponent());
    }

    @Test
    public void promptPlaysTheNewVideoOrOpensTheMainScreen() {
        // Seeds the path the prompt will play, as the service would.
        SettingsHelper.setNewVideoPath(RuntimeEnvironment.getApplication(), "/sdcard/b.mp4");
        NewVideoDialogActivity prompt = Robolectric.setupActivity(NewVideoDialogActivity.class);
        PackageManager pm = prompt.getPackageManager();
        // Opening the prompt disables its own component and enables MainActivity.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(prompt, NewVideoDialogActivity.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(prompt, MainActivity.class)));
        // The first broadcast sent while the prompt opened carries the video_close action.
        assertEquals("video_close", shadowOf(prompt.getApplication()).getBroadcastIntents().get(0).getAction());

        prompt.findViewById(R.id.ok_btn).performClick();
        Intent play = shadowOf(prompt).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/sdcard/b.mp4", play.getStringExtra("videoName"));

        // A fresh prompt for the cancel path: the stored path is still b.mp4, but cancel must open
        // MainActivity instead.
        NewVideoDialogActivity again = Robolectric.setupActivity(NewVideoDialogActivity.class);
        again.findViewById(R.id.cancel_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
