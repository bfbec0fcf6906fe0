package server;

import java.util.concurrent.ThreadFactory;

/** Part of the backend replacement: worker threads that never keep the process alive. */
final class DaemonThreads implements ThreadFactory {
	private int count;

	@Override
	public synchronized Thread newThread(Runnable r) {
		Thread t = new Thread(r, "scar-backend-" + (++count));
		t.setDaemon(true);
		return t;
	}
}
