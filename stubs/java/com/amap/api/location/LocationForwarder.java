// Part of the AMap location stand-in (not the SDK): hands each platform fix on as an AMapLocation.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

class LocationForwarder implements LocationListener {
	private final AMapLocationListener target;

	LocationForwarder(AMapLocationListener target) {
		this.target = target;
	}

	@Override
	public void onLocationChanged(Location location) {
		target.onLocationChanged(new AMapLocation(location));
	}
}
