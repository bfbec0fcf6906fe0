// Stand-in for the AMap SDK's CameraUpdate (a change of the map's centre and zoom); not the SDK.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
	final LatLng target;
	/** NaN keeps the current zoom. */
	final float zoom;
	final LatLngBounds bounds;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}
}
