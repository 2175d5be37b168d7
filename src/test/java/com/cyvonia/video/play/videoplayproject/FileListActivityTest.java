/*
 * Checks FileListActivity against a two-video list stored under videoArray, the key ScanFragment
 * writes on a tap. It checks the title, a row's text and colour, and the player started with its
 * request code and path. It counts ad requests before and after the player returns, and checks the
 * charge and up menu items.
 */
package com.cyvonia.video.play.videoplayproject;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.one.videoplay.R;
import com.cyvonia.video.play.videoplayproject.activity.FileListActivity;
import com.cyvonia.video.play.videoplayproject.activity.VideoActivity;
import com.cyvonia.video.play.videoplayproject.entity.VideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import app.common.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

    /**
     * Counts AdManager log entries whose message starts with showAd, so each ad request adds one.
     */
    private static int adsAsked() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
            count += item.msg.startsWith("showAd") ? 1 : 0;
        }
        return count;
    }

    private static FileListActivity open() {
        // A plain ArrayList of VideoEntity is stored, the same shape a tap in ScanFragment leaves
        // under this key.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putObject("videoArray", new ArrayList<>(Arrays.asList(
                new VideoEntity("/sdcard/Movies/a.mp4"), new VideoEntity("/sdcard/Movies/b.mp4"))));
        return Robolectric.setupActivity(FileListActivity.class);
    }

    @Test
    public void listsTheFolderAndTappingAVideoPlaysIt() {
        FileListActivity activity = open();
        // The title is the name of the folder that holds the stored paths, here Movies from
        // /sdcard/Movies.
        assertEquals("Movies", activity.getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("b.mp4", row.getText().toString());
        assertEquals(activity.getResources().getColor(com.google.firebase.R.color.secondary_text_default_material_dark),
                row.getCurrentTextColor());

        list.performItemClick(row, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The player is started for a result with request code 11, so the result sent back below
        // reaches this activity.
        assertEquals(11, started.requestCode);
        assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("/sdcard/Movies/b.mp4", started.intent.getStringExtra("videoName"));
        // Tapping a video asks for one ad, and the result coming back from the player asks for a
        // second.
        assertEquals(1, adsAsked());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, adsAsked());
    }

    @Test
    public void chargeItemOpensThePromptAndUpFinishes() {
        FileListActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.charge);
        // The charge item opens a dialog that contains an ok_btn view.
        assertNotNull(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.ok_btn));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
