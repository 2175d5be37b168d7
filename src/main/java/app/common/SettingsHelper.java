/*
 * Each stored store or web opening is sent as an analytics event named market or market_web, with
 * the caller's from value as its name. Every intent gets FLAG_ACTIVITY_NEW_TASK so that any
 * context, not only an activity, can start it. The flags and paths all live in one private
 * preferences file named settings.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cyvonia.one.videoplay.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's settings, kept in SharedPreferences, and the store, version and feedback actions of
 * the menus.
 */
public class SettingsHelper {

	private static final String SHOW_CHARGE_DIALOG = "show_charge_dialog";
	private static final String CHARGE_ENABLED = "charge_enabled";
	private static final String LAST_VIDEO_PATH = "last_video_path";
	private static final String NEW_VIDEO_PATH = "new_video_path";

	/**
	 * Each accessor reopens the file by name, so a value written through one call is seen by the
	 * next.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/** True until the charge prompt has been shown once. */
	public static boolean shouldShowChargeDialog(Context context) {
		return prefs(context).getBoolean(SHOW_CHARGE_DIALOG, true);
	}

	public static void setShowChargeDialog(Context context, boolean show) {
		prefs(context).edit().putBoolean(SHOW_CHARGE_DIALOG, show).apply();
	}

	public static boolean isChargeEnabled(Context context) {
		// Charge stays off until it is turned on.
		return prefs(context).getBoolean(CHARGE_ENABLED, false);
	}

	public static void setChargeEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(CHARGE_ENABLED, enabled).apply();
	}

	public static void setLastVideoPath(Context context, String path) {
		prefs(context).edit().putString(LAST_VIDEO_PATH, path).apply();
	}

	public static String getNewVideoPath(Context context) {
		return prefs(context).getString(NEW_VIDEO_PATH, null);
	}

	public static void setNewVideoPath(Context context, String path) {
		prefs(context).edit().putString(NEW_VIDEO_PATH, path).apply();
	}

	/** A file-name-safe local time, such as 20261215_224301. */
	public static String formatTime(long timeMillis) {
		// Uses the device's default time zone; apart from one underscore, the result is digits
		// only.
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(timeMillis));
	}

	/** Opens the store app's page of packageName; false when no store app takes it. */
	public static boolean openMarket(Context context, String packageName, String from) {
		Intent intent = viewIntent("market://details?id=" + packageName);
		// resolveActivity returns null when no installed app handles market links, and callers
		// such as the menu then fall back to openMarketWeb.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			return false;
		}
		context.startActivity(intent);
		// The event is logged only once a store app has been found and started.
		EventLogger.getInstance(context).logEvent("market", from);
		return true;
	}

	/** Opens the store's web page of packageName. */
	public static void openMarketWeb(Context context, String packageName, String from) {
		context.startActivity(viewIntent("https://play.google.com/store/apps/details?id=" + packageName));
		EventLogger.getInstance(context).logEvent("market_web", from);
	}

	private static Intent viewIntent(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	public static void showVersion(Context context) {
		try {
			// Flags 0 asks for the basic package info, and only versionName is used from it.
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			ToastUtil.show(context, context.getString(R.string.vesion) + " " + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.log(DebugLog.TAG, "showVersion: " + e);
		}
	}

	public static void sendFeedback(Context context) {
		// ACTION_SENDTO with a bare mailto: URI narrows the chooser to mail apps and leaves the
		// address for the user to fill in.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
				.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feed_back) + " - " + context.getString(R.string.app_name));
		context.startActivity(Intent.createChooser(mail, context.getString(R.string.feed_back)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
