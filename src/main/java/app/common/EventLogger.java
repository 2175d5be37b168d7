/*
 * Turns each event into a Firebase Analytics event whose name is the event tag, with a bundle
 * holding the event name and, when given, the label. Every call path ends in recordEventDetail,
 * and one instance per process holds the application context.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's events to analytics. logEvent with two strings records the same event as
 * recordEvent, with three strings the same as recordEventDetail.
 */
public class EventLogger extends EventTracker {

	private static EventLogger instance;

	private final Context context;

	private EventLogger(Context context) {
		this.context = context;
	}

	public static synchronized EventLogger getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context rather than the caller's lets the singleton outlive
			// whatever activity asked for it first.
			instance = new EventLogger(context.getApplicationContext());
		}
		return instance;
	}

	public void logEvent(String eventTag, String eventName) {
		recordEvent(eventTag, eventName);
	}

	public void logEvent(String eventTag, String label, String eventName) {
		recordEventDetail(eventTag, label, eventName);
	}

	@Override
	public void recordEvent(String eventTag, String eventName) {
		recordEventDetail(eventTag, null, eventName);
	}

	@Override
	public void recordEventDetail(String eventTag, String label, String eventName) {
		Bundle params = new Bundle();
		params.putString("name", eventName);
		if (label != null) {
			params.putString("label", label);
		}
		FirebaseAnalytics.getInstance(context).logEvent(eventTag, params);
	}
}
