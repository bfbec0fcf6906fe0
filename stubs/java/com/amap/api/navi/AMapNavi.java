// Stand-in for the AMap navigation SDK's AMapNavi (one per process): routes are straight lines
// through the given points, and guidance follows the platform's GPS fixes (the application
// context's LocationManager): each fix reports the straight-line distance left to the route's end,
// and a fix within ARRIVAL_RADIUS metres of it ends navigation. Spoken guidance goes out as
// onGetNavigationText. Not the SDK.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
	public static final int DrivingShortDistance = 2;
	public static final int GPSNaviMode = 1;

	/** The stand-in's failure code: a start or end point is missing. */
	private static final int MISSING_POINT = 3;
	/** Spoken-text type for guidance. */
	private static final int GUIDANCE_TEXT = 1;
	private static final int ARRIVAL_RADIUS = 20;
	private static final long GPS_INTERVAL = 1000L;

	private static AMapNavi instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
	private NaviGpsListener gpsListener;
	private List<NaviLatLng> route;
	private boolean navigating;

	private AMapNavi(Context context) {
		this.context = context;
	}

	/** One per process (per application, which a test run makes anew for each test). */
	public static synchronized AMapNavi getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new AMapNavi(application);
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		List<NaviLatLng> start = new ArrayList<NaviLatLng>();
		start.add(from);
		List<NaviLatLng> end = new ArrayList<NaviLatLng>();
		end.add(to);
		return calculate(start, end, null);
	}

	/** The strategy does not matter for a straight line. */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		return calculate(from, to, wayPoints);
	}

	/**
	 * Accepts every request; the outcome follows on the main looper: success with a route from
	 * the first start point through the way points to the last end point, or failure when a start
	 * or end point is missing.
	 */
	private boolean calculate(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints) {
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		if (from != null && !from.isEmpty()) {
			points.add(from.get(0));
		}
		if (wayPoints != null) {
			points.addAll(wayPoints);
		}
		if (to != null && !to.isEmpty()) {
			points.add(to.get(to.size() - 1));
		}
		if (from == null || from.isEmpty() || to == null || to.isEmpty() || points.contains(null)) {
			handler.post(new RouteResultTask(this, MISSING_POINT));
		} else {
			route = points;
			handler.post(new RouteResultTask(this, 0));
		}
		return true;
	}

	void reportRoute(int errorCode) {
		for (AMapNaviListener listener : listeners) {
			if (errorCode == 0) {
				listener.onCalculateRouteSuccess();
			} else {
				listener.onCalculateRouteFailure(errorCode);
			}
		}
	}

	/** Listens to the platform's GPS provider; without location permission no fix comes. */
	public void startGPS() {
		if (gpsListener != null) {
			return;
		}
		LocationManager platform = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (platform == null || !platform.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			return;
		}
		gpsListener = new NaviGpsListener(this);
		try {
			platform.requestLocationUpdates(LocationManager.GPS_PROVIDER, GPS_INTERVAL, 0f, gpsListener, Looper.getMainLooper());
		} catch (SecurityException e) {
			gpsListener = null;
		}
	}

	/** Stops listening to the platform's GPS provider; startGPS starts it again. */
	public void stopGPS() {
		if (gpsListener != null) {
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsListener);
			gpsListener = null;
		}
	}

	/** Starts guidance along the last calculated route; false without one. */
	public boolean startNavi(int naviType) {
		if (route == null) {
			return false;
		}
		navigating = true;
		startGPS();
		for (AMapNaviListener listener : listeners) {
			listener.onStartNavi(naviType);
		}
		speak("Navigation started, " + length(route) + " metres to go");
		return true;
	}

	void onFix(Location fix) {
		AMapNaviLocation location = new AMapNaviLocation();
		for (AMapNaviListener listener : listeners) {
			listener.onLocationChange(location);
		}
		if (!navigating) {
			return;
		}
		NaviLatLng end = route.get(route.size() - 1);
		int remain = distance(fix.getLatitude(), fix.getLongitude(), end);
		AMapNaviInfo info = new AMapNaviInfo(remain);
		for (AMapNaviListener listener : listeners) {
			listener.onNaviInfoUpdated(info);
		}
		if (remain <= ARRIVAL_RADIUS) {
			navigating = false;
			speak("You have arrived");
			for (AMapNaviListener listener : listeners) {
				listener.onArriveDestination();
			}
		}
	}

	private void speak(String text) {
		for (AMapNaviListener listener : listeners) {
			listener.onGetNavigationText(GUIDANCE_TEXT, text);
		}
	}

	private static int length(List<NaviLatLng> points) {
		int total = 0;
		for (int i = 1; i < points.size(); i++) {
			total += distance(points.get(i - 1).getLatitude(), points.get(i - 1).getLongitude(), points.get(i));
		}
		return total;
	}

	private static int distance(double latitude, double longitude, NaviLatLng to) {
		float[] result = new float[1];
		Location.distanceBetween(latitude, longitude, to.getLatitude(), to.getLongitude(), result);
		return Math.round(result[0]);
	}
}
