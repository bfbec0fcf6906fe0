// Stand-in for the AMap SDK's UiSettings (the map's own controls): it keeps the value; not the SDK.
package com.amap.api.maps;

public final class UiSettings {
	private boolean myLocationButtonEnabled;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
