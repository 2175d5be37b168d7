/*
 * Holds game configuration as public fields in nested holder types, each with a default instance,
 * and supplies static helpers that read settings from key/value text. loadConfig asks UMGameAgent
 * for the parameter string under a key, falls back to the same key in private SharedPreferences
 * when that string is empty, and passes the text to parseParams, which turns {key=value} entries
 * into a map. parseIntValue and getStringValue then read single entries from such a map, returning
 * the caller's default on any failure; none of the static helpers write to the holder fields.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class GameConfig {

	public StringPair meta = new StringPair();
	public ItemSet tracks = new ItemSet();
	public ItemSet banners = new ItemSet();
	public ItemSet popups = new ItemSet();
	public ItemSet rewards = new ItemSet();
	public ItemSet offers = new ItemSet();
	public ItemSet events = new ItemSet();
	public ItemSet timers = new ItemSet();
	public QuadConfig quotas = new QuadConfig();
	public RangeConfig ranges = new RangeConfig();
	public CounterSet counters = new CounterSet();
	public PlaybackStats playback = new PlaybackStats();
	public LayoutConfig layout = new LayoutConfig();
	public SingleValue single = new SingleValue();
	public ItemGroup groups = new ItemGroup();
	public static class StringPair {
		public String key = "";
		public String value = "";
	}
	/**
	 * size and entries are separate fields: nothing here keeps size equal to entries.length, and
	 * entries starts out null.
	 */
	public static class ItemSet {
		public int size;
		public ItemEntry[] entries;
	}
	public static class ItemEntry {
		public int index;
		public String name = "";
		public String tag = "";
		public int weight;
	}
	public static class QuadConfig {
		public int alpha;
		public int beta;
		public int gamma;
		public int delta;
	}
	public static class RangeConfig {
		public int low;
		public int high;
		public int step;
		public int limit;
	}
	public static class CounterSet {
		public int primary;
		public int secondary;
		public int tertiary;
		public int quaternary;
	}
	public static class PlaybackStats {
		public int sampleCount;
		public long startTime;
		public long endTime;
		public long lastTime;
		public int bufferCount;
		public int errors;
		public int retries;
		public int pauseCount;
		public int resumeCount;
		public int seekCount;
		public int skipCount;
		public int frameDrops;
		public int stallCount;
		public int bitrateChanges;
	}
	public static class LayoutConfig {
		public static class CountTriple {
			public int first;
			public int second;
			public int third;
		}
		public CountTriple portrait = new CountTriple();
		public CountTriple landscape = new CountTriple();
		public int width;
		public int height;
		public int margin;
		public int padding;
		public int gravity;
		public int left;
		public int top;
		public int right;
		public int bottom;
	}
	public static class SingleValue {
		public int value;
	}
	public static class ItemGroup {
		public int count;
		public int minLevel;
		GameInfo[] items;
		public int maxLevel;
	}

	public static class GameInfo {
		public boolean enabled;
		public String packageName;
		public String version;
		public String title;
		public String label;
		public String imageUrl;
		public String iconUrl;
		public String url;
		public boolean visible;
		public boolean forced;
		public long timestamp;
	}

	/**
	 * Returns the mapped string parsed as an int, or defValue when anything throws: a null map, a
	 * missing key (parseInt(null) throws NumberFormatException), a non-String value, or text such
	 * as "4x". For example "42" gives 42.
	 */
	public static int parseIntValue(HashMap map, String key, int defValue) {
		try {
			defValue = Integer.parseInt((String) map.get(key));
		} catch (Exception e) {
		}

		return defValue;
	}

	/**
	 * Returns the mapped String when present, otherwise defValue; an empty string is returned as
	 * is, while a null map or a non-String value falls back to defValue through the catch.
	 */
	public static String getStringValue(HashMap map, String key, String defValue) {
		try {
			String string = (String) map.get(key);
			if (string != null) {
				defValue = string;
			}
		} catch (Exception e) {
		}

		return defValue;
	}

	/**
	 * Always returns a map, possibly empty: if neither the remote parameters nor the stored
	 * preference hold text for key, parseParams receives "" and yields an empty map.
	 */
	public static HashMap<String, String> loadConfig(Context context, String key) {
		String params = UMGameAgent.getConfigParams(context, key);
		if (TextUtils.isEmpty(params)) {// fall back to the locally stored defaults
			SharedPreferences sharedPrefs = context.getSharedPreferences("ourdefault_game_config", Activity.MODE_PRIVATE);
			params = sharedPrefs.getString(key, "");
			return parseParams(params);

		} else {
			return parseParams(params);
		}

	}

	/** Parses entries written as {key=value}{key=value}... */
	private static HashMap parseParams(String params) {
		// Repeatedly cuts the first {...} block off the front of the remaining text, so "{a=1}{b =
		// 2}" yields a→"1" and b→"2" after trimming; a later duplicate key overwrites an earlier
		// one.
		HashMap paramsMap = new HashMap();
		if (params == null)
			return paramsMap;
		if ("".equals(params.trim()))
			return paramsMap;
		params = params.trim();
		while (params.indexOf('{') >= 0) {
			int i = params.indexOf('{');
			int j = params.indexOf('}');
			// A missing '}', or a '}' before the next '{', ends parsing and keeps the entries
			// already read.
			if (j < i) {
				return paramsMap;
			}
			String keyvalue = params.substring(i + 1, j);
			// Entries without '=' or with an empty key, such as {x} or {=x}, are skipped; the
			// split is at the first '=', so {a=b=c} maps a to "b=c".
			if (keyvalue != null && keyvalue.indexOf("=") > 0) {
				int k = keyvalue.indexOf("=");
				String key = keyvalue.substring(0, k);
				String value = keyvalue.substring(k + 1);
				paramsMap.put(key.trim(), value.trim());
			}
			// Dropping everything up to the consumed '}' guarantees progress, so the loop ends
			// once no '{' remains.
			params = params.substring(j + 1);

		}
		return paramsMap;

	}
}
