package decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scanning screen after five minutes without a scan. It starts when made; each
 * onActivity starts the wait again, and shutdown stops it.
 */
public final class InactivityTimer {
	private static final long INACTIVITY_DELAY = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FinishTask finishTask;

	public InactivityTimer(Activity activity) {
		finishTask = new FinishTask(activity);
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY);
	}

	public void shutdown() {
		handler.removeCallbacks(finishTask);
	}
}
