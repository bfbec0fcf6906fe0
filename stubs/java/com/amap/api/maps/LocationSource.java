// Stand-in for the AMap SDK's LocationSource (where the map's own-position layer gets its fixes):
// only what the app calls; not the SDK.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
