/*
 * Application class that runs when the process starts. At class load, a static block sets
 * sdkCompatible from the API level and the device brand or name. onCreate then starts the Facebook
 * SDK and app-event tracking, starts VideoService and AsyncDownloadService, sets up crash
 * reporting, requests a garbage collection, and prepares AdManager.
 */
package com.cyvonia.video.play.videoplayproject;

import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.cyvonia.video.play.videoplayproject.service.AsyncDownloadService;
import com.cyvonia.video.play.videoplayproject.service.VideoService;
import com.sfmf.area.SfApplication;

import app.common.AdManager;
import app.common.CrashReporter;
import app.common.EventLogger;

public class MyApplication extends SfApplication {

    // false on API 22 for Xiaomi devices and the "a0001" / "mako" devices
    public static boolean sdkCompatible;

    static {
        // The brand and device strings are lowercased first, so matching ignores case. For
        // example, brand "Xiaomi" on SDK 22 gives false, while the same phone on SDK 23 gives
        // true.
        if (Build.VERSION.SDK_INT == 22 && (Build.BRAND.toLowerCase().equals("xiaomi") || Build.DEVICE.toLowerCase().equals("a0001") || Build.DEVICE.toLowerCase().equals("mako"))) {
            sdkCompatible = false;
        } else {
            sdkCompatible = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        startService(new Intent(this, VideoService.class));
        // CrashReporter
        CrashReporter.init(this, new Crashlytics());
        AsyncDownloadService.start(this);
        // gc
        Runtime.getRuntime().gc();
        // AdManager
        AdManager.eventLogger = EventLogger.getInstance(getApplicationContext());
        // The static event logger is assigned before init() is called, so it is already set while
        // AdManager initializes.
        AdManager.getInstance(getApplicationContext()).init();
    }
}
