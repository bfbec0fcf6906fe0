// Part of the AMap map stand-in (not the SDK): a marker placed on a map, its icon a child view of
// the map view, under the open info window.
package com.amap.api.maps;

import android.graphics.Point;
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
			map.view.addView(iconView, map.iconIndex());
		}
	}

	/** Lays the icon out centred on where the position falls; the icon's top, or that place's. */
	int layout() {
		Point place = map.toScreen(getPosition());
		if (iconView == null) {
			return place.y;
		}
		int left = place.x - iconView.getMeasuredWidth() / 2;
		int top = place.y - iconView.getMeasuredHeight() / 2;
		iconView.layout(left, top, left + iconView.getMeasuredWidth(), top + iconView.getMeasuredHeight());
		return top;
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
