// Stand-in for the cross-promotion service: there is no promotion server here, so starting it
// only notes it, and there is never anything to recommend.
package com.cyvonia.video.play.videoplayproject.service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cyvonia.one.videoplay.R;

public class AsyncDownloadService {

    public static void start(Context context) {
        Log.i("AsyncDownloadService", "start: no promotion server");
    }

    public static void showRecommend(Context context) {
        Toast.makeText(context, R.string.no_recommend, Toast.LENGTH_SHORT).show();
    }
}
