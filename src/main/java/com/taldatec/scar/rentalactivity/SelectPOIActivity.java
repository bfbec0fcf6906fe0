/*
 * Map screen for choosing where to return the car. The map first shows a default center; the first
 * good network fix becomes the route start, triggers a parking-point query and moves the camera
 * over the stations known at that moment plus the user. Tapping a parking marker highlights it,
 * shows its address and makes it the route end. The return button then calculates a
 * shortest-distance driving route and, on success, opens the navigation screen with the current
 * order. Tapping empty map clears the selection, and tapping an info window opens that point's
 * detail screen.
 */
package com.taldatec.scar.rentalactivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.taldatec.scar.BaseActivity;
import com.taldatec.scar.NaviCustomActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Station;
import network2.ApiRequest;
import text.TextFormatter;
import app.utils.NaviListener;

public class SelectPOIActivity extends BaseActivity implements
		AMapLocationListener, InfoWindowAdapter, OnInfoWindowClickListener,
		OnMapClickListener, OnMapLoadedListener, OnMarkerClickListener,
		LocationSource, AMapNaviListener {

	/**
	 * Used as the request tag for parking-point queries.
	 */
	private static final String TAG = SelectPOIActivity.class.getSimpleName();

	/** 默认地图中心点：成都 */
	public static final LatLng DEFAULT_CENTER = new LatLng(30.67, 104.06);

	private AMap aMap;
	private MapView mapView;
	private TextView addressView;

	private ProgressDialog progressDialog;

	// 导航
	private NaviLatLng startPoint = new NaviLatLng(30.609879, 104.004855);
	/**
	 * Replaced with the tapped marker's position in onMarkerClick; routeEndPoints holds it as the
	 * only destination.
	 */
	private NaviLatLng endPoint = new NaviLatLng(30.679879, 104.064855);
	/**
	 * Refilled with the current startPoint at the start of every route calculation.
	 */
	private List<NaviLatLng> routeStartPoints = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> routeEndPoints = new ArrayList<NaviLatLng>();

	// 定位
	private AMapNavi naviManager;
	/**
	 * Set by the map in activate and cleared in deactivate; onLocationChanged ignores fixes while
	 * it is null.
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/**
	 * Created in activate and nulled in deactivate, so null means no location updates are
	 * requested.
	 */
	private LocationManagerProxy locationManager;
	private boolean mapReady = false;
	/**
	 * Counts network-provider fixes; moveCameraToPoints only pans to the user once this is above
	 * 1, and otherwise fits all stations in view.
	 */
	private int locateCount;

	// Marker管理
	private Marker selectedMarker;
	private int markerIndex = 0;

	/**
	 * Read by moveCameraToPoints to frame the camera; this class never writes to it.
	 */
	ArrayList<Station> stations = new ArrayList<Station>();
	ArrayList<Marker> stationMarkers = new ArrayList<Marker>();

	/**
	 * Adds a non-draggable marker for a station, using its address as title and usedCarNum as
	 * snippet, and attaches the station so onInfoWindowClick can pass it on. The icon is drawn
	 * from the map_marker layout with its snippet text blank. The snippet is never empty, so
	 * onMarkerClick treats every station marker as selectable.
	 */
	Marker createMarker(Station s) {
		MarkerOptions markOptions = new MarkerOptions();
		markOptions.position(new LatLng(s.latitude, s.longitude));
		markOptions.title(s.address).snippet(s.usedCarNum + "");
		markOptions.draggable(false);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.map_marker, null);
		TextView snippet = (TextView) v.findViewById(R.id.snippet);
		snippet.setText("");
		markOptions.icon(BitmapDescriptorFactory.fromView(v));

		Marker marker = aMap.addMarker(markOptions);
		marker.setObject(s);
		return marker;
	}

	/**
	 * Posts a query for parking points with status 1; POIListCallback handles the reply.
	 */
	private void queryParkPoints(String cityCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("status", "1");
		ApiRequest.postJson("/parkpoint/query", params, new POIListCallback(
				SelectPOIActivity.this), TAG);
	}

	/**
	 * The map and its listeners are set up only while aMap is still null, but the progress dialog
	 * and navigation instance are created on every call. mapView.onCreate must already have run.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMapListeners();
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);

		// 设置声音模式
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		naviManager = AMapNavi.getInstance(this);
	}

	/**
	 * Routes map events to this activity and makes it the location source; turning on my-location
	 * makes the map call activate, which starts location updates.
	 */
	private void setupMapListeners() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(this);

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.poi_me));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0F);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示开启定位，false表示关闭定位
	}

	/**
	 * Restores the selected marker's normal icon, hides its info window and forgets it; does
	 * nothing when no marker is selected.
	 */
	private synchronized void clearSelectedMarker() {
		if (selectedMarker != null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.map_marker, null);
			selectedMarker.setIcon(BitmapDescriptorFactory.fromView(v));
			if (selectedMarker.isInfoWindowShown()) {
				selectedMarker.hideInfoWindow();
			}
			selectedMarker = null;
		}
	}

	/**
	 * calculateDriveRoute returns 1 on failure and 2 on success. Failure shows a toast, and
	 * success shows the progress dialog until onCalculateRouteSuccess or onCalculateRouteFailure
	 * closes it.
	 */
	private void startRouteCalculation() {
		int ret = calculateDriveRoute();
		if (ret == 1) {
			Toast.makeText(this, "路线计算失败,检查网络情况", Toast.LENGTH_LONG).show();
		} else if (ret != 0) {
			progressDialog.show();
		}
	}

	/**
	 * onBackCar only calls this while an address is shown, so a marker tap has already put the end
	 * point in routeEndPoints.
	 */
	private int calculateDriveRoute() {
		boolean success = false;
		int strategyFlag = AMapNavi.DrivingShortDistance;

		routeStartPoints.clear();
		routeStartPoints.add(startPoint);

		success = naviManager.calculateDriveRoute(routeStartPoints,
				routeEndPoints, null, strategyFlag);
		return success ? 2 : 1;
	}

	/**
	 * With locateCount at 0 or 1, fits the camera, with no padding, to every station plus the
	 * user's position. For example, two stations and one fix give bounds spanning three points.
	 * From the second network fix on, it only pans to the user.
	 */
	final void moveCameraToPoints() {
		LatLng myPos = new LatLng(startPoint.getLatitude(),
				startPoint.getLongitude());
		if (locateCount > 1) {
			aMap.animateCamera(
					CameraUpdateFactory.changeLatLng(new LatLng(startPoint
							.getLatitude(), startPoint.getLongitude())));
		} else {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			if (stations != null && stations.size() > 0) {
				for (int i = 0; i < stations.size(); i++)
					builder.include(new LatLng(stations.get(i).latitude,
							stations.get(i).longitude));
			}
			builder.include(myPos);
			LatLngBounds bounds = builder.build();
			aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0),
					new POICameraCallback(SelectPOIActivity.this));
		}
	}

	/**
	 * Puts the marker's snippet, which is usedCarNum for station markers, into the view's snippet
	 * field, or blank when the snippet is null.
	 */
	public void fillInfoWindow(Marker marker, View view) {
		String snippet = marker.getSnippet();

		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {
			snippetUi.setText(snippet);
		} else {
			snippetUi.setText("");
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		this.locationChangedListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.right_exit);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Because this always returns a view that holds the whole window, the map does not use
	 * getInfoContents.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.map_marker_info_window, null);
		fillInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int wayPointIndex) {
	}

	public void onBack(View view) {
		finish();
	}

	/**
	 * A visible address means a marker is selected and an end point is set; otherwise the user is
	 * asked to choose a return point.
	 */
	public void onBackCar(View view) {
		if (addressView.getVisibility() != View.VISIBLE) {
			Toast.makeText(this, "请选择还车点", Toast.LENGTH_LONG).show();
		} else {
			startRouteCalculation();
		}
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
		progressDialog.dismiss();
	}

	@Override
	public void onCalculateRouteSuccess() {
		progressDialog.dismiss();
		Intent intent = new Intent(this, NaviCustomActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("extra_scanning", 1);
		intent.putExtra("extra_car", SCarApplication.getInstance().getCurrentUser().currentOrder);
		startActivity(intent);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rental_selectpoi);

		// The info text is styled by TextFormatter before display.
		String info = getString(R.string.select_poi_info);
		TextFormatter formatter = new TextFormatter(null);
		Spannable spannable = formatter.format(info);
		TextView poiInfo = (TextView) findViewById(R.id.poi_info);
		poiInfo.setText(spannable);

		 // The MapView needs its lifecycle calls forwarded. onCreate runs here before
		 // initMap obtains the map.
		 mapView = (MapView) findViewById(R.id.map);
		 mapView.onCreate(savedInstanceState);
		 addressView = (TextView) findViewById(R.id.address);

		initMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();

		}
	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int type, String text) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Intent intent = new Intent();
		intent.setClass(this, POIinfoActivity.class);
		intent.putExtra("extra_poi", (Serializable) marker.getObject());
		startActivity(intent);
		overridePendingTransition(R.anim.left_enter, 0);
	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (locationChangedListener != null && location != null) {
			if (location.getAMapException().getErrorCode() == 0) {
				startPoint = new NaviLatLng(location.getLatitude(),
						location.getLongitude());
				locationChangedListener.onLocationChanged(location);
				if (location.getProvider() != null
						&& location.getProvider().equals(
								LocationProviderProxy.AMapNetwork)) {
					locateCount++;
					queryParkPoints(location.getCity());
				}
				moveCameraToPoints();
				deactivate();
			}
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		addressView.setVisibility(View.GONE);
		clearSelectedMarker();
	}

	@Override
	public void onMapLoaded() {
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_CENTER, 11));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.getSnippet() == null || marker.getSnippet().length() == 0) {
			return true;
		} else {
			aMap.animateCamera(
					CameraUpdateFactory.newLatLngZoom(new LatLng(marker
							.getPosition().latitude, marker.getPosition().longitude),13));
			addressView.setVisibility(View.VISIBLE);
			addressView.setText(marker.getTitle());
			if (selectedMarker != null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View v = inflater.inflate(R.layout.map_marker, null);
				selectedMarker.setIcon(BitmapDescriptorFactory.fromView(v));
			}
			marker.showInfoWindow();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.map_marker_p, null);
			marker.setIcon(BitmapDescriptorFactory.fromView(v));
			selectedMarker = marker;

			routeEndPoints.clear();
			endPoint = new NaviLatLng(marker.getPosition().latitude, marker
					.getPosition().longitude);
			routeEndPoints.add(endPoint);
		}

		return true;
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo info) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	    if (mapView != null) {
	        mapView.onPause();
	    }

		deactivate();
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		// onResume starts the GPS again.
		if (naviManager != null) {
			naviManager.stopGPS();
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	protected void onResume() {
		super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }

		AMapNavi.getInstance(this).setAMapNaviListener(this);
		if (naviManager != null) {
			naviManager.startGPS();
		}
		NaviListener.getInstance(this).register();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    if (mapView != null) {
	        mapView.onSaveInstanceState(outState);
	    }
	}

	@Override
	public void onStartNavi(int naviType) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

}
