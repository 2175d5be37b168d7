/*
 * Runs as an unbound service with no binder. Each change to the external video table triggers a
 * query for the path of the most recently added video. That path is saved and offered only when it
 * differs from the saved new-video path, and that check is what stops one video from being offered
 * twice, since the observer fires on any change to the table.
 */
package com.cyvonia.video.play.videoplayproject.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import com.cyvonia.video.play.videoplayproject.activity.NewVideoDialogActivity;

import app.common.SettingsHelper;

/**
 * Watches the media store's videos. When the newest video is one not offered yet, it is stored as
 * the new video and NewVideoDialogActivity is enabled and started to offer it.
 */
public class VideoService extends Service {

    /**
     * The main-looper handler delivers onChange on the main thread, and the query runs there too.
     */
    private final ContentObserver videoObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            String newest = newestVideoPath();
            if (newest != null && !newest.equals(SettingsHelper.getNewVideoPath(VideoService.this))) {
                offer(newest);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Passing true also reports changes to rows under the table's URI; onDestroy removes the
        // observer again.
        getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(videoObserver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private String newestVideoPath() {
        // Sorting by DATE_ADDED descending puts the newest video first, and an empty table gives
        // null.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void offer(String path) {
        SettingsHelper.setNewVideoPath(this, path);
        // Enabling the component first lets startActivity reach it even when it is currently
        // disabled.
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, NewVideoDialogActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        startActivity(new Intent(this, NewVideoDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
