/*
 * Uses a private preferences file named prefs_helper to hold Java-serialized bytes as Base64 text.
 * Each getInstance call builds a new helper over that same file, so all helpers see the same data.
 * putObject saves through apply, which updates the in-memory values at once, and getBoolean reads
 * through getObject.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable objects in SharedPreferences, each serialized and stored as Base64 text.
 */
public class PrefsHelper {

	private final SharedPreferences prefs;

	private PrefsHelper(Context context) {
		prefs = context.getSharedPreferences("prefs_helper", Context.MODE_PRIVATE);
	}

	public static PrefsHelper getInstance(Context context) {
		return new PrefsHelper(context);
	}

	public void putObject(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			// Closing flushes the object stream's buffered bytes, so the array must be taken after
			// this call or it would miss data.
			out.close();
			prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
		} catch (IOException e) {
			// A value that can't be serialized is only logged, and the key keeps its earlier
			// value.
			DebugLog.log(DebugLog.TAG, "putObject " + key + ": " + e);
		}
	}

	/** The object stored under key, or null when there is none or it can't be read back. */
	public Object getObject(String key) {
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			// Base64.decode throws IllegalArgumentException on text that isn't valid Base64, which
			// is why that exception is caught below.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			DebugLog.log(DebugLog.TAG, "getObject " + key + ": " + e);
			return null;
		}
	}

	/** The Boolean stored under key with putObject, or defValue when there is none. */
	public boolean getBoolean(String key, Boolean defValue) {
		Object value = getObject(key);
		return value instanceof Boolean ? (Boolean) value : defValue;
	}
}
