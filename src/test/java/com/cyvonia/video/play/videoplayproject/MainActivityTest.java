/*
 * Drives MainActivity through its welcome screen, the charge prompt and menu item, the options
 * menu, and the rating prompt on back. Time moves forward by idling the main looper, so delayed
 * posts run on demand. Ad requests are checked through logged on the AdManager tag. Settings and
 * PrefsHelper values written earlier in a test decide what later activities in that same test
 * show.
 */
package com.cyvonia.video.play.videoplayproject;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonia.one.videoplay.R;
import com.cyvonia.video.play.videoplayproject.activity.MainActivity;
import com.cyvonia.video.play.videoplayproject.activity.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.common.PrefsHelper;
import app.common.SettingsHelper;

import static com.cyvonia.video.play.videoplayproject.MyApplicationTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void welcomeGivesWayToTheContentAfterTwoSeconds() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View welcome = activity.findViewById(R.id.rl_welcome);
        View content = activity.findViewById(R.id.LL_content);
        // Right after creation the welcome view covers the content, and the only tab is scan.
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals(View.INVISIBLE, content.getVisibility());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("scan", tabs.getTabAt(0).getText());

        // No ad is requested while the welcome is showing.
        assertFalse(logged("AdManager", "showAd"));

        // After two seconds the welcome hides, the content shows, and adView holds one child.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, welcome.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the fade has ended and asked for an ad
        assertTrue(logged("AdManager", "showAd"));
        // message 200: the charge prompt shows once and clears its flag
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(SettingsHelper.shouldShowChargeDialog(activity));
    }

    private static void click(Dialog dialog, int id) {
        // Idling after the click runs whatever the click handler posted to the main looper.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean chargeItemVisible(MainActivity activity) {
        // Idling first lets any menu update posted after a click take effect before the item's
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.charge).isVisible();
    }

    @Test
    public void chargePromptSetsChargeAndTheMenuItemFollowsIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // ok turns charge on and hides the charge item; cancel in the dialog the item opens turns
        // charge off and shows the item again.
        click(ShadowDialog.getLatestDialog(), R.id.ok_btn);
        assertTrue(SettingsHelper.isChargeEnabled(activity));
        assertFalse(chargeItemVisible(activity));

        shadowOf(activity).clickMenuItem(R.id.charge);
        click(ShadowDialog.getLatestDialog(), R.id.cancel_btn);
        assertFalse(SettingsHelper.isChargeEnabled(activity));
        assertTrue(chargeItemVisible(activity));

        // the flag was cleared when shown, so a new start does not prompt again
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuItemsOpenSettingsStoreVersionFeedbackAndRecommend() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.set);
        assertEquals(SetActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // no store app: the store's web page
        shadow.clickMenuItem(R.id.five_star);
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvonia.one.videoplay",
                shadow.getNextStartedActivity().getDataString());
        // Registering a resolver for the market link makes openMarket succeed, so the next click
        // starts the market URI instead of the web page.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cyvonia.one.videoplay"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        shadow.clickMenuItem(R.id.five_star);
        assertEquals(market.getData(), shadow.getNextStartedActivity().getData());

        shadow.clickMenuItem(R.id.vesion);
        // The text is the vesion string followed by the package's versionName.
        assertEquals("Version 1.0", ShadowToast.getTextOfLatestToast());
        shadow.clickMenuItem(R.id.feed_back);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent, and that intent's data is just mailto:.
        assertEquals("mailto:", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        shadow.clickMenuItem(R.id.recommend);
        // recommend shows the no_recommend text as a toast.
        assertEquals(activity.getString(R.string.no_recommend), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksForARatingUntilAnswered() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first back press shows the rating dialog instead of finishing.
        activity.onBackPressed();
        // tv_like starts an activity, keeps this one open, and stores first_show_five as false.
        click(ShadowDialog.getLatestDialog(), R.id.tv_like);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(PrefsHelper.getInstance(activity).getBoolean("first_show_five", Boolean.TRUE));
        // answered: back leaves at once
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // Setting the flag back to true brings the prompt back for a new activity; there,
        // tv_dislike finishes it and clears the flag again.
        PrefsHelper.getInstance(activity).putObject("first_show_five", Boolean.TRUE);
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        second.onBackPressed();
        assertFalse(second.isFinishing());
        click(ShadowDialog.getLatestDialog(), R.id.tv_dislike);
        assertTrue(second.isFinishing());
        assertFalse(PrefsHelper.getInstance(activity).getBoolean("first_show_five", Boolean.TRUE));
    }
}
