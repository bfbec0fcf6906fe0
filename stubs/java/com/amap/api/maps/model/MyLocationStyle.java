// Stand-in for the AMap SDK's MyLocationStyle (how the user's own position is drawn): it keeps the
// values; not the SDK.
package com.amap.api.maps.model;

public final class MyLocationStyle {
	BitmapDescriptor icon;
	int strokeColor;
	float strokeWidth;
	int radiusFillColor;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public BitmapDescriptor getMyLocationIcon() {
		return icon;
	}

	public MyLocationStyle strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		this.radiusFillColor = color;
		return this;
	}
}
