// Part of the AMap map stand-in (not the SDK): ends a camera move; nothing is animated.
package com.amap.api.maps;

class CameraFinishTask implements Runnable {
	private final AMap.CancelableCallback callback;

	CameraFinishTask(AMap.CancelableCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onFinish();
	}
}
