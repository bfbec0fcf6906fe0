// Stand-in for the AMap SDK's AMapLocation: a fix from the platform's location service, given the
// SDK's provider name "lbs" and no error; not the SDK.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
	private final AMapLocException exception = new AMapLocException(0);

	AMapLocation(Location fix) {
		super(fix);
		setProvider(LocationProviderProxy.AMapNetwork);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	/**
	 * The SDK looks the city up from the position; here it is the fix's "city" extra, if the fix
	 * carries one, else null.
	 */
	public String getCity() {
		Bundle extras = getExtras();
		return extras == null ? null : extras.getString("city");
	}
}
