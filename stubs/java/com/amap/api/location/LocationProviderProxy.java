// Stand-in for the AMap SDK's LocationProviderProxy: the name of its own location provider; not
// the SDK.
package com.amap.api.location;

public final class LocationProviderProxy {
	public static final String AMapNetwork = "lbs";

	private LocationProviderProxy() {
	}
}
