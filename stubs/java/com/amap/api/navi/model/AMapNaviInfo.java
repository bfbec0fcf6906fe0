// Stand-in for the AMap navigation SDK's AMapNaviInfo (progress along the route): only the
// remaining distance the app reads; not the SDK.
package com.amap.api.navi.model;

public class AMapNaviInfo {
	private final int pathRemainDistance;

	public AMapNaviInfo(int pathRemainDistance) {
		this.pathRemainDistance = pathRemainDistance;
	}

	/** In metres. */
	public int getPathRemainDistance() {
		return pathRemainDistance;
	}
}
