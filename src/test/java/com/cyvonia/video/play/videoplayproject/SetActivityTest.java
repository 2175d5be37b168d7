/*
 * Opens SetActivity and checks that the charge switch starts off and that each click flips the
 * value SettingsHelper.isChargeEnabled reads back. It then checks that the toolbar's home item
 * finishes the activity.
 */
package com.cyvonia.video.play.videoplayproject;

import android.support.v7.widget.SwitchCompat;

import com.cyvonia.one.videoplay.R;
import com.cyvonia.video.play.videoplayproject.activity.SetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.SettingsHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void switchSetsChargeAndUpFinishes() {
        SetActivity activity = Robolectric.setupActivity(SetActivity.class);
        SwitchCompat chargeSwitch = (SwitchCompat) activity.findViewById(R.id.charge_switch);
        // Off at launch relies on each Robolectric test starting with empty preferences.
        assertFalse(chargeSwitch.isChecked());
        chargeSwitch.performClick();
        assertTrue(SettingsHelper.isChargeEnabled(activity));
        chargeSwitch.performClick();
        assertFalse(SettingsHelper.isChargeEnabled(activity));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
