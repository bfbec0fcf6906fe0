package log;

import android.util.Log;

import app.utils.UploadConstants;

/**
 * The app's debug log, written to logcat only while UploadConstants.debugLog is set.
 */
public class Logger {
	private static final String TAG = "scar";

	public static void log(String tag, String msg) {
		if (UploadConstants.debugLog) {
			Log.d(tag, msg);
		}
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void e(String msg) {
		if (UploadConstants.debugLog) {
			Log.e(TAG, msg);
		}
	}
}
