// Stand-in for the AMap SDK's LatLngBounds (the box around some coordinates): only what the app
// calls; not the SDK.
package com.amap.api.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	/**
	 * Grows a box around every included point; building it without a point is an error.
	 */
	public static final class Builder {
		private double south = Double.NaN;
		private double west;
		private double north;
		private double east;

		public Builder include(LatLng point) {
			if (Double.isNaN(south)) {
				south = north = point.latitude;
				west = east = point.longitude;
			} else {
				south = Math.min(south, point.latitude);
				north = Math.max(north, point.latitude);
				west = Math.min(west, point.longitude);
				east = Math.max(east, point.longitude);
			}
			return this;
		}

		public LatLngBounds build() {
			if (Double.isNaN(south)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
