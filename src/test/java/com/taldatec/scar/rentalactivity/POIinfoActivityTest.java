/*
 * Tests the station detail screen against the first open station from /parkpoint/query, and
 * PoiAdapter given the same list twice. The header counts are checked right after setup; the car
 * rows only after /parkpoint/detail has filled the adapter beyond its closing row.
 */
package com.taldatec.scar.rentalactivity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.R;
import com.taldatec.scar.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import adapter.PoiAdapter;

import model.Car;
import model.Station;

@RunWith(RobolectricTestRunner.class)
public class POIinfoActivityTest {

	/** Job 1: the header counts of the station, then /parkpoint/detail lists its cars with the address on top. */
	@Test
	public void stationDetailListsItsCars() throws Exception {
		TestSupport.backend();
		Station station = new Station();
		// Status 1 asks for open stations; fromJson fills the counts the header asserts compare
		// with.
		station.fromJson(TestSupport.call("/parkpoint/query", "status", "1").getJSONArray("pointList").getJSONObject(0));
		POIinfoActivity info = Robolectric.buildActivity(POIinfoActivity.class,
				new Intent().putExtra("extra_poi", station)).setup().get();
		assertEquals(station.usedCarNum + " cars free to rent", text(info.findViewById(R.id.useCarNum), R.id.useCarNum));
		// A count above 1 means at least one car besides the closing row.
		TestSupport.idleUntil(() -> info.adapter.getCount() > 1);

		assertEquals(station.totalCarNum + " cars, " + station.totalSlots + " parking slots",
				text(info.findViewById(R.id.carInfo), R.id.carInfo));
		View row = info.adapter.getView(0, null, null);
		// The first row carries both the station address and the first car's plate.
		assertEquals(info.poi.address, text(row, R.id.address));
		assertEquals(((Car) info.poi.carList.get(0)).carNo, text(row, R.id.platenumber));
	}

	/**
	 * Setting the same list twice must not add it again: the count stays at one car plus the
	 * closing row, 2, and the caller's list keeps its single entry.
	 */
	@Test
	public void carsGivenAgainStayInTheList() {
		PoiAdapter adapter = new PoiAdapter(RuntimeEnvironment.getApplication());
		ArrayList cars = new ArrayList();
		cars.add(new Car());
		adapter.setPois(cars);
		adapter.setPois(cars);
		// the cars and the closing row
		assertEquals(2, adapter.getCount());
		assertEquals(1, cars.size());
	}

	private static String text(View view, int id) {
		// Accepts either the TextView itself or a view holding it, since the header fields are
		// passed in as themselves.
		return ((TextView) (view.getId() == id ? view : view.findViewById(id))).getText().toString();
	}
}
