// Part of the AMap map stand-in (not the SDK): a tap on a marker's icon.
package com.amap.api.maps;

import android.view.View;

class MarkerIconClick implements View.OnClickListener {
	private final AMap map;
	private final MapMarker marker;

	MarkerIconClick(AMap map, MapMarker marker) {
		this.map = map;
		this.marker = marker;
	}

	@Override
	public void onClick(View v) {
		map.markerClicked(marker);
	}
}
