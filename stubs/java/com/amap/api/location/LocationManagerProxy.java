// Stand-in for the AMap SDK's LocationManagerProxy: instead of the SDK's own positioning it hands
// on to the platform's LocationManager (the application context's), listening to its GPS and
// network providers; each fix reaches the listener as an AMapLocation. Not the SDK.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private static final String[] SOURCES = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager platform;
	private final Map<AMapLocationListener, LocationForwarder> forwarders = new HashMap<AMapLocationListener, LocationForwarder>();

	private LocationManagerProxy(Context context) {
		platform = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Each proxy stops only the updates requested through it. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context.getApplicationContext());
	}

	/**
	 * Every provider name means the SDK's mixed positioning: fixes from the platform's GPS and
	 * network providers, at the given spacing, on the main looper. Without location permission no
	 * fix comes.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (platform == null || forwarders.containsKey(listener)) {
			return;
		}
		LocationForwarder forwarder = new LocationForwarder(listener);
		forwarders.put(listener, forwarder);
		List<String> available = platform.getAllProviders();
		for (String source : SOURCES) {
			if (available.contains(source)) {
				try {
					platform.requestLocationUpdates(source, minTime, minDistance, forwarder, Looper.getMainLooper());
				} catch (SecurityException e) {
					// no permission: no fixes
				}
			}
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationForwarder forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			platform.removeUpdates(forwarder);
		}
	}

	/** (sic, the SDK's spelling) Stops every update requested through this proxy. */
	public void destory() {
		for (LocationForwarder forwarder : forwarders.values()) {
			platform.removeUpdates(forwarder);
		}
		forwarders.clear();
	}
}
