package analytics;

import android.app.Activity;
import android.os.SystemClock;

import log.Logger;

/**
 * Page-time tracking: each screen's visible time, from onResume to onPause, goes to the app's log.
 */
public class ActivityTracker {
	private static String currentPage;
	private static long resumedAt;

	public static void onResume(Activity activity) {
		currentPage = activity.getClass().getSimpleName();
		resumedAt = SystemClock.elapsedRealtime();
	}

	public static void onPause(Activity activity) {
		String page = activity.getClass().getSimpleName();
		if (page.equals(currentPage)) {
			Logger.log("ActivityTracker", page + " shown " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
			currentPage = null;
		}
	}
}
