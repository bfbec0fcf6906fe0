/*
 * Tests choosing a return station during a ride. Before any location fix the return button starts
 * nothing. A simulated network fix makes the screen load open stations as markers, and a marker's
 * info window opens that station's detail. The return button then starts navigation with the
 * current order. Location permissions are granted before setup so the screen starts with them.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.amap.api.maps.model.Marker;
import com.taldatec.scar.NaviCustomActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.OrderInfo;
import model.Station;

@RunWith(RobolectricTestRunner.class)
public class SelectPOIActivityTest {

	/** Job 13: the first fix loads the open stations; a station's window opens its detail; return drives there. */
	@Test
	public void pickAStationAndDriveThere() throws Exception {
		Rental.newUser();
		OrderInfo order = Rental.pickUp(Rental.rent(Rental.freeCar(1, 2, 3, 4)));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		SelectPOIActivity select = Robolectric.buildActivity(SelectPOIActivity.class).setup().get();
		// No fix has come yet, so the return button must start nothing.
		select.onBackCar(null);
		assertNull(shadowOf(select).peekNextStartedActivity());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		// The fix goes through the shadow LocationManager; the test then waits for 4 station
		// markers, the number of open stations it expects from the backend.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		TestSupport.idleUntil(() -> select.stationMarkers.size() == 4);

		Marker marker = select.stationMarkers.get(0);
		// A marker click shows the address panel; its info window then opens the Station kept as
		// the marker's object.
		select.onMarkerClick(marker);
		assertEquals(View.VISIBLE, select.findViewById(R.id.address).getVisibility());
		select.onInfoWindowClick(marker);
		Intent detail = Rental.next(select);
		assertEquals(POIinfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((Station) marker.getObject()).stationId, ((Station) detail.getSerializableExtra("extra_poi")).stationId);

		// With a station chosen, return starts navigation with extra_scanning 1 and the current
		// order.
		select.onBackCar(null);
		Intent navi = Rental.next(select);
		assertEquals(NaviCustomActivity.class.getName(), navi.getComponent().getClassName());
		assertEquals(1, navi.getIntExtra("extra_scanning", 0));
		assertEquals(order.orderNo, ((OrderInfo) navi.getSerializableExtra("extra_car")).orderNo);
		Rental.release(order);
	}
}
