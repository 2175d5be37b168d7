package com.cyvonia.video.play.videoplayproject;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.cyvonia.one.videoplay.R;
import com.cyvonia.video.play.videoplayproject.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.common.SettingsHelper;

import static com.cyvonia.video.play.videoplayproject.MyApplicationTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void welcomeGivesWayToTheContentAfterTwoSeconds() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View welcome = activity.findViewById(R.id.rl_welcome);
        View content = activity.findViewById(R.id.LL_content);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals(View.INVISIBLE, content.getVisibility());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("scan", tabs.getTabAt(0).getText());

        assertFalse(logged("AdManager", "showAd"));

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, welcome.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the fade has ended and asked for an ad
        assertTrue(logged("AdManager", "showAd"));
        // message 200: the charge prompt shows once and clears its flag
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(SettingsHelper.shouldShowChargeDialog(activity));
    }
}
