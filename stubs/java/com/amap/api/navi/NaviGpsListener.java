// Part of the AMap navigation stand-in (not the SDK): takes the platform's GPS fixes.
package com.amap.api.navi;

import android.location.Location;
import android.location.LocationListener;

class NaviGpsListener implements LocationListener {
	private final AMapNavi navi;

	NaviGpsListener(AMapNavi navi) {
		this.navi = navi;
	}

	@Override
	public void onLocationChanged(Location location) {
		navi.onFix(location);
	}
}
