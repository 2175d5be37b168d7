/*
 * Puts a handler in front of the existing default so that every thread's uncaught exception first
 * goes to Crashlytics.logException. When there was no earlier handler, the crash stops there.
 */
package app.common;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Installs, once per process, a default uncaught-exception handler that hands each crash to the
 * crash kit and then to the handler that was there before.
 */
public class CrashReporter {

	/**
	 * Stops the handler from being wrapped twice; because init is synchronized, two threads cannot
	 * both pass the check.
	 */
	private static boolean installed;

	public static synchronized void init(Context context, Crashlytics kit) {
		if (installed) {
			return;
		}
		installed = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				Crashlytics.logException(throwable);
				if (previous != null) {
					previous.uncaughtException(thread, throwable);
				}
			}
		});
	}
}
