// Part of the AMap map stand-in (not the SDK): a tap on a marker's open info window.
package com.amap.api.maps;

import android.view.View;

class InfoWindowClick implements View.OnClickListener {
	private final AMap map;
	private final MapMarker marker;

	InfoWindowClick(AMap map, MapMarker marker) {
		this.map = map;
		this.marker = marker;
	}

	@Override
	public void onClick(View v) {
		map.infoWindowClicked(marker);
	}
}
