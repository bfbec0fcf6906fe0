package com.taldatec.scar;

import android.content.Context;
import android.util.Log;

/**
 * Catches exceptions no thread handled: logs them, shows the crash toast for a moment, then hands
 * them to the handler that was installed before (the platform's, which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private static final String TAG = "CrashHandler";
	private static final CrashHandler instance = new CrashHandler();
	
	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private CrashHandler() {
	}
	
	public static CrashHandler getInstance() {
		return instance;
	}
	
	public void init(Context context) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		new CrashToastThread(this).start();
		try {
			// Gives the toast time to show before the process ends.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
