// Part of the AMap navigation stand-in (not the SDK): reports a route calculation's outcome.
package com.amap.api.navi;

class RouteResultTask implements Runnable {
	private final AMapNavi navi;
	private final int errorCode;

	/** errorCode 0: the route was found. */
	RouteResultTask(AMapNavi navi, int errorCode) {
		this.navi = navi;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		navi.reportRoute(errorCode);
	}
}
