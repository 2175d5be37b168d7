// Stand-in for the Crashlytics crash-reporting kit: its service can't be reached here, so a
// reported exception goes to logcat.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "crash reported", throwable);
    }
}
