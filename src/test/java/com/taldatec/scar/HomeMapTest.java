/*
 * Exercises the home map after a single location fix. It checks that one marker is built per
 * station, that picking a marker shows its address and switches the centre button to walking
 * navigation, and that tapping the map returns to scan mode. It also checks that the GPS listener
 * follows the activity's pause and resume. homeWithStations is the shared setup, also used by
 * NaviTest. It feeds the fix before waiting, because the markers only appear after a fix. Markers
 * and the info window are reached as children of the map view's ViewGroup, and clicking child 0
 * picks a marker.
 */
package com.taldatec.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.taldatec.scar.rentalactivity.POIinfoActivity;
import com.taldatec.scar.rentalactivity.ScanningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import model.Station;

/** Jobs 3 to 5: the station map, picking a station and navigating to it, scanning to rent. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeMapTest {

	/** The home screen with its stations loaded after the first fix, near People's Square. */
	static HomeActivity homeWithStations() {
		HomeActivity home = AppStart.home();
		AppStart.fix(31.2300, 121.4730);
		// Waits on routePois, the markers, rather than poiList, because the markers exist only
		// once the station reply has been placed on the map.
		TestSupport.idleUntil(() -> home.routePois.size() > 0);
		return home;
	}

	@Test
	public void firstFixPutsAMarkerPerStation() {
		HomeActivity home = homeWithStations();
		// One marker per station: the marker count must equal the size of the station list.
		assertEquals(home.poiList.size(), home.routePois.size());
		for (Marker marker : home.routePois) {
			Station station = (Station) marker.getObject();
			// The snippet carries the station's usedCarNum as text and the title carries its
			// address; the info window later shows the snippet.
			assertEquals(String.valueOf(station.usedCarNum), marker.getSnippet());
			assertEquals(station.address, marker.getTitle());
		}
	}

	@Test
	public void pickedStationIsNavigatedToOnFoot() {
		HomeActivity home = homeWithStations();
		ViewGroup map = (ViewGroup) home.findViewById(R.id.map);
		// Clicking the first child of the map picks a marker, which the activity keeps in
		// selectedMarker.
		map.getChildAt(0).performClick();
		Marker picked = home.selectedMarker;
		TextView address = (TextView) home.findViewById(R.id.address);
		assertEquals(View.VISIBLE, address.getVisibility());
		assertEquals(picked.getTitle(), address.getText().toString());
		assertEquals(home.getString(R.string.home_navigation_work), home.centerInfoText.getText().toString());
		assertTrue(picked.isInfoWindowShown());

		// the info window opens the station's page
		TextView window = null;
		// Scans all the map's children and keeps the last TextView that has text, and that view is
		// taken as the info window.
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof TextView && ((TextView) map.getChildAt(i)).getText().length() > 0) {
				window = (TextView) map.getChildAt(i);
			}
		}
		assertEquals(picked.getSnippet(), window.getText().toString());
		window.performClick();
		Intent poi = AppStart.next();
		assertEquals(POIinfoActivity.class.getName(), poi.getComponent().getClassName());
		assertEquals(((Station) picked.getObject()).stationId, ((Station) poi.getSerializableExtra("extra_poi")).stationId);

		home.centerButton.performClick();
		NaviCustomActivity navi = AppStart.follow(NaviCustomActivity.class);
		// extra_scanning 0 means navigation to a station before renting; the order panel starts
		// the same screen with 1.
		assertEquals(0, navi.getIntent().getIntExtra("extra_scanning", -1));
	}

	@Test
	public void tappingTheMapGoesBackToScanModeWhichOpensTheScanner() {
		HomeActivity home = homeWithStations();
		ViewGroup map = (ViewGroup) home.findViewById(R.id.map);
		map.getChildAt(0).performClick();
		// A click on the map itself, not on a marker, drops the selection, hides the address and
		// closes the info window.
		map.performClick();
		assertEquals(View.GONE, home.addressText.getVisibility());
		assertEquals(home.getString(R.string.home_navigation_scanning), home.centerInfoText.getText().toString());
		assertFalse(home.routePois.get(0).isInfoWindowShown());

		home.centerButton.performClick();
		// In scan mode the centre button opens the scanner instead of navigation.
		assertEquals(ScanningActivity.class.getName(), AppStart.next().getComponent().getClassName());
	}

	@Test
	public void gpsStopsWhileTheHomeScreenIsPausedAndStartsAgainOnResume() {
		AppStart.home();
		LocationManager platform = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The shadow LocationManager lists the listeners registered for GPS, so a non-empty list
		// means home is asking for updates.
		assertFalse(shadowOf(platform).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		AppStart.last.pause();
		// Pausing must unregister the GPS listener, and resuming must register one again.
		assertTrue(shadowOf(platform).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		AppStart.last.resume();
		assertFalse(shadowOf(platform).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
	}
}
