// Part of the AMap map stand-in (not the SDK): a tap on the map's background.
package com.amap.api.maps;

import android.view.View;

class MapClick implements View.OnClickListener {
	private final AMap map;

	MapClick(AMap map) {
		this.map = map;
	}

	@Override
	public void onClick(View v) {
		map.mapClicked();
	}
}
