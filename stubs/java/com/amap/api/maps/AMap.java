// Stand-in for the AMap SDK's map (AMap): it keeps its markers, camera centre and zoom, listeners
// and location source, and shows the own position, markers and info windows on its MapView where a
// plain projection (degrees to pixels by zoom) puts them; no map is drawn. Not the SDK.
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 19f;
	/** At zoom 0 the whole 360 degrees span 256 dp; each zoom level doubles that. */
	private static final float WORLD_DP = 256f;

	final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<MapMarker> markers = new ArrayList<MapMarker>();
	private final UiSettings uiSettings = new UiSettings();
	private final MyLocationListener myLocationListener = new MyLocationListener(this);

	private LatLng target = new LatLng(39.90923, 116.397428);
	private float zoom = 10f;

	private OnMapLoadedListener mapLoadedListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnMapClickListener mapClickListener;

	private MyLocationStyle myLocationStyle;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private Location myLocation;
	private boolean loaded;

	private MapMarker infoWindowMarker;
	private View infoWindow;

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/**
	 * Turning the own-position layer on activates the location source with the map's listener;
	 * turning it off deactivates it.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		view.invalidate();
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	public void animateCamera(CameraUpdate update) {
		apply(update);
	}

	/** The move is made at once; the callback's onFinish follows on the main looper. */
	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		apply(update);
		if (callback != null) {
			handler.post(new CameraFinishTask(callback));
		}
	}

	public Marker addMarker(MarkerOptions options) {
		MapMarker marker = new MapMarker(this, options);
		markers.add(marker);
		return marker;
	}

	private void apply(CameraUpdate update) {
		if (update.bounds != null) {
			double south = update.bounds.southwest.latitude;
			double west = update.bounds.southwest.longitude;
			double north = update.bounds.northeast.latitude;
			double east = update.bounds.northeast.longitude;
			target = new LatLng((south + north) / 2, (west + east) / 2);
			double span = Math.max(north - south, east - west);
			// The zoom at which the span fills the view's shorter side (256 dp before layout).
			int side = Math.min(view.getWidth(), view.getHeight());
			double world = side > 0 ? side / pixelsPerDegree(0) : 360.0;
			float fit = span <= 0 ? MAX_ZOOM : (float) (Math.log(world / span) / Math.log(2));
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit));
		} else {
			if (update.target != null) {
				target = update.target;
			}
			if (!Float.isNaN(update.zoom)) {
				zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
			}
		}
		view.requestLayout();
		view.invalidate();
	}

	private double pixelsPerDegree(float z) {
		return WORLD_DP * view.getResources().getDisplayMetrics().density * Math.pow(2, z) / 360.0;
	}

	/** Where a position falls on the view: the camera's target at its centre, north up. */
	Point toScreen(LatLng position) {
		double scale = pixelsPerDegree(zoom);
		return new Point((int) Math.round(view.getWidth() / 2.0 + (position.longitude - target.longitude) * scale),
				(int) Math.round(view.getHeight() / 2.0 - (position.latitude - target.latitude) * scale));
	}

	/** New icons go under the open info window. */
	int iconIndex() {
		return infoWindow == null ? view.getChildCount() : view.indexOfChild(infoWindow);
	}

	/** Each icon centred on its marker's place; the open info window just above its marker. */
	void layoutMarkers() {
		for (MapMarker marker : markers) {
			marker.layout();
		}
		if (infoWindow != null) {
			int bottom = infoWindowMarker.layout();
			int left = toScreen(infoWindowMarker.getPosition()).x - infoWindow.getMeasuredWidth() / 2;
			infoWindow.layout(left, bottom - infoWindow.getMeasuredHeight(), left + infoWindow.getMeasuredWidth(), bottom);
		}
	}

	/** The style's own-position icon at the last fix, once the location layer is on. */
	void drawMyLocation(Canvas canvas) {
		BitmapDescriptor icon = myLocationStyle == null ? null : myLocationStyle.getMyLocationIcon();
		Drawable image = icon == null ? null : icon.getDrawable(view.getContext());
		if (!myLocationEnabled || myLocation == null || image == null) {
			return;
		}
		Point place = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
		int halfWidth = image.getIntrinsicWidth() / 2;
		int halfHeight = image.getIntrinsicHeight() / 2;
		image.setBounds(place.x - halfWidth, place.y - halfHeight, place.x + halfWidth, place.y + halfHeight);
		image.draw(canvas);
	}

	void mapLoaded() {
		if (!loaded) {
			loaded = true;
			if (mapLoadedListener != null) {
				mapLoadedListener.onMapLoaded();
			}
		}
	}

	void mapClicked() {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(target);
		}
	}

	/** Without a listener, or when it does not consume the click, the info window opens. */
	void markerClicked(MapMarker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			marker.showInfoWindow();
		}
	}

	void infoWindowClicked(MapMarker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/**
	 * One info window at a time: the adapter's window, else its contents, else the title.
	 */
	boolean openInfoWindow(MapMarker marker) {
		if (infoWindowMarker != null && infoWindowMarker != marker) {
			infoWindowMarker.hideInfoWindow();
		}
		if (infoWindow != null) {
			view.removeView(infoWindow);
		}
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (window == null) {
			TextView title = new TextView(view.getContext());
			title.setText(marker.getTitle());
			window = title;
		}
		window.setOnClickListener(new InfoWindowClick(this, marker));
		view.addView(window);
		infoWindow = window;
		infoWindowMarker = marker;
		return true;
	}

	void closeInfoWindow(MapMarker marker) {
		if (infoWindowMarker == marker) {
			view.removeView(infoWindow);
			infoWindow = null;
			infoWindowMarker = null;
		}
	}

	void markerRemoved(MapMarker marker) {
		markers.remove(marker);
	}

	void myLocationChanged(Location location) {
		myLocation = location;
		view.invalidate();
	}

	void destroy() {
		setMyLocationEnabled(false);
	}
}
