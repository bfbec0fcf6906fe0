package decoding;

import android.app.Activity;

/**
 * Closes the activity the InactivityTimer watches.
 */
final class FinishTask implements Runnable {
	private final Activity activity;

	FinishTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
