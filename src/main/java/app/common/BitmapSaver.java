/*
 * Compresses a bitmap into the given file as a JPEG at quality 90 and logs any I/O failure before
 * returning false.
 */
package app.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

	/** Writes bitmap to file as a JPEG; false when there is no bitmap or it can't be written. */
	public static boolean save(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				// An IOException from close replaces the return value and is caught below, so save
				// returns false even after compress succeeded.
				out.close();
			}
		} catch (IOException e) {
			DebugLog.log(DebugLog.TAG, "save " + file + ": " + e);
			return false;
		}
	}
}
