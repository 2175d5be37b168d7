// Stand-in for the Facebook SDK (ad measurement): the real one needs an app id key and its
// server, so starting it only notes the start in logcat.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
