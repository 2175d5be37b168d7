package com.cyvonia.video.play.videoplayproject;

import android.content.ComponentName;
import android.content.Intent;

import com.cyvonia.video.play.videoplayproject.service.VideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.common.AdManager;
import app.common.EventLogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Scans the logcat entries ShadowLog captured for the tag and reports whether any message
     * contains the text; a tag with no entries gives false.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startStartsTheSdksTheServiceTheCrashReporterAndAds() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        assertFalse(ShadowLog.getLogsForTag("FacebookSdk").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("AppEventsLogger").isEmpty());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(VideoService.class.getName(), service.getComponent().getClassName());
        assertTrue(AdManager.eventLogger instanceof EventLogger);
        // init is recorded through the event logger, so it was set before init ran
        assertTrue(logged("FirebaseAnalytics", "AdManager"));

        // the installed handler hands a crash to the kit
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // Matching by class-name prefix also accepts a nested or anonymous class of CrashReporter.
        assertTrue(installed.getClass().getName().startsWith("app.common.CrashReporter"));
        RuntimeException crash = new RuntimeException("boom");
        installed.uncaughtException(Thread.currentThread(), crash);
        // The first Crashlytics entry must carry the very same throwable instance, not just an
        // equal message.
        assertEquals(crash, ShadowLog.getLogsForTag("Crashlytics").get(0).throwable);
    }

    @Test
    public void bareActivityIsRegisteredAndOpens() throws Exception {
        ComponentName bare = new ComponentName(RuntimeEnvironment.getApplication(), com.solnetia.decodeadservice.MainActivity.class);
        // getActivityInfo throws NameNotFoundException for an undeclared activity, hence the
        // throws clause.
        assertEquals(bare.getClassName(), RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(bare, 0).name);
        assertFalse(Robolectric.setupActivity(com.solnetia.decodeadservice.MainActivity.class).isFinishing());
    }
}
