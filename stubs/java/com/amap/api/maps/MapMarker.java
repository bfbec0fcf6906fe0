// Part of the AMap map stand-in (not the SDK): a marker placed on a map, its icon a child view of
// the map view.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

class MapMarker extends Marker {
	private final AMap map;
	private View iconView;

	MapMarker(AMap map, MarkerOptions options) {
		super(options);
		this.map = map;
		iconChanged();
	}

	@Override
	protected void iconChanged() {
		if (iconView != null) {
			map.view.removeView(iconView);
		}
		iconView = createIconView(map.view.getContext());
		if (iconView != null) {
			iconView.setOnClickListener(new MarkerIconClick(map, this));
			map.view.addView(iconView);
		}
	}

	@Override
	protected boolean openInfoWindow() {
		return map.openInfoWindow(this);
	}

	@Override
	protected void closeInfoWindow() {
		map.closeInfoWindow(this);
	}

	@Override
	protected void detach() {
		if (iconView != null) {
			map.view.removeView(iconView);
			iconView = null;
		}
		map.markerRemoved(this);
	}
}
