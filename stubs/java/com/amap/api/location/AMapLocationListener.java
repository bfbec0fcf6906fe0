// Stand-in for the AMap SDK's AMapLocationListener: only what the app calls; not the SDK.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
