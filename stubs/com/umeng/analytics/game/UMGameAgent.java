// Stand-in for the analytics agent's online parameters: nothing is downloaded here; it reads
// the agent's local cache of online parameters (prefs "online_config"), empty when none is kept.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
    }
}
