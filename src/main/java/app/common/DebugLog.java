/*
 * Sends debug-level messages to the platform log under a tag the caller chooses.
 */
package app.common;

import android.util.Log;

public class DebugLog {

	public static final String TAG = "VideoPlay";

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
