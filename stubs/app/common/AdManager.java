// Stand-in for the ad network: there is no ad network here, so no ad is ever ready; asking to
// show one records "no ad" in logcat and through the event logger, and the banner is an empty view.
package app.common;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdManager {

    private static final String TAG = "AdManager";
    private static AdManager instance;

    public static EventTracker eventLogger;

    private Context context;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        instance.context = context;
        return instance;
    }

    public void init() {
        record("init");
    }

    public void loadAd() {
        Log.i(TAG, "loadAd: no ad network");
    }

    public void loadBanner() {
        Log.i(TAG, "loadBanner: no ad network");
    }

    public boolean isAdReady() {
        return false;
    }

    public void showAd() {
        record("showAd: no ad");
    }

    public void showInterstitial() {
        record("showInterstitial: no ad");
    }

    public View getBannerView() {
        return new View(context);
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    private void record(String what) {
        Log.i(TAG, what);
        if (eventLogger != null) {
            eventLogger.recordEvent(TAG, what);
        }
    }
}
