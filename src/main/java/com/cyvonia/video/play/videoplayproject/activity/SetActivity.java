/*
 * Shows the settings screen, whose toolbar has an up arrow that closes it. The switch is set from
 * SettingsHelper before its listener is attached, so this first setChecked writes nothing back.
 * Each later toggle is saved at once through apply.
 */
package com.cyvonia.video.play.videoplayproject.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.cyvonia.one.videoplay.R;

import app.common.SettingsHelper;

/**
 * Settings: one switch for the charge setting.
 */
public class SetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar can't be null here, because setSupportActionBar has just been given
        // the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SwitchCompat chargeSwitch = (SwitchCompat) findViewById(R.id.charge_switch);
        chargeSwitch.setChecked(SettingsHelper.isChargeEnabled(this));
        chargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsHelper.setChargeEnabled(SetActivity.this, isChecked);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow's id, and finish returns to whatever screen started
        // this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
