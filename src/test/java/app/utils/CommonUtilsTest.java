/*
 * Checks that CommonUtils.findNearestPoint returns the coordinates of the Station closest to a
 * given point.
 */
package app.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

import model.Station;

import org.junit.Test;

public class CommonUtilsTest {

	private static Station station(double lat, double lng) {
		Station s = new Station();
		s.latitude = lat;
		s.longitude = lng;
		return s;
	}

	@Test
	public void nearestStationIsPicked() {
		// From 31.0,121.0: A is about 1001 m north, B about 953 m east.
		ArrayList<Station> stations = new ArrayList<Station>();
		stations.add(station(31.009, 121.0));
		stations.add(station(31.0, 121.01));
		LatLng nearest = CommonUtils.findNearestPoint(stations, 31.0, 121.0);
		// B lies nearer, so its position, 31.0 and 121.01, must come back; the 1e-9 tolerance
		// allows only rounding error.
		assertEquals(31.0, nearest.latitude, 1e-9);
		assertEquals(121.01, nearest.longitude, 1e-9);
	}
}
