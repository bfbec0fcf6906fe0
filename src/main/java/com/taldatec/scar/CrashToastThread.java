/*
 * Shows the crash notice from its own thread by preparing a Looper there, which Toast requires;
 * loop() keeps that thread alive.
 */
package com.taldatec.scar;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	
	final CrashHandler crashHandler;
	
	CrashToastThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
