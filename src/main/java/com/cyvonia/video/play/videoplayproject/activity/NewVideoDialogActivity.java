/*
 * Prompt about a new video. On creation it logs the display, disables its own component, enables
 * MainActivity's component and broadcasts "video_close". Cancel opens MainActivity, and OK plays
 * the path from SettingsHelper.getNewVideoPath in VideoActivity. Both buttons finish the prompt.
 */
package com.cyvonia.video.play.videoplayproject.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvonia.one.videoplay.R;

import app.common.EventLogger;
import app.common.SettingsHelper;

public class NewVideoDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventLogger.getInstance(this).logEvent("新视频提示窗口界面", "显示");

        PackageManager pkmanager = getApplicationContext().getPackageManager();
        ComponentName componentName = new ComponentName(getPackageName(),"com.cyvonia.video.play.videoplayproject.activity.NewVideoDialogActivity");
        // Once disabled, intents naming this component cannot start it until something enables it
        // again. DONT_KILL_APP keeps the running process alive through the change.
        pkmanager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        // Enabling MainActivity lets it be started through its component again.
        ComponentName mainComponentName = new ComponentName(getBaseContext(),"com.cyvonia.video.play.videoplayproject.activity.MainActivity");
        pkmanager.setComponentEnabledSetting(mainComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        setContentView(R.layout.new_video_dialog_layout);

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewVideoDialogActivity.this, MainActivity.class);
                NewVideoDialogActivity.this.startActivity(intent);
                EventLogger.getInstance(NewVideoDialogActivity.this).logEvent("新视频提示窗口界面", "点击", "取消");
                finish();
            }
        });

        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewVideoDialogActivity.this, VideoActivity.class);
                intent.putExtra("videoName", SettingsHelper.getNewVideoPath(NewVideoDialogActivity.this));
                EventLogger.getInstance(NewVideoDialogActivity.this).logEvent("新视频提示窗口界面", "点击", "确认");
                NewVideoDialogActivity.this.startActivity(intent);
                finish();
            }
        });

        // Sent on every creation as an implicit broadcast with action "video_close" to any
        // registered receiver.
        sendBroadcast(new Intent("video_close"));
    }


}
