// Part of the AMap map stand-in (not the SDK): takes the fixes the location source hands to the
// map's own-position layer.
package com.amap.api.maps;

import android.location.Location;

class MyLocationListener implements LocationSource.OnLocationChangedListener {
	private final AMap map;

	MyLocationListener(AMap map) {
		this.map = map;
	}

	@Override
	public void onLocationChanged(Location location) {
		map.myLocationChanged(location);
	}
}
