/*
 * Follows a picked station into NaviCustomActivity and feeds a second fix. It then checks the
 * distance text against Location.distanceBetween from that fix to home.endPoint. Finally it checks
 * that the action button opens the scanner in mode 0 and finishes the navigation screen.
 */
package com.taldatec.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.view.ViewGroup;

import com.taldatec.scar.rentalactivity.ScanningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6: turn-by-turn navigation to a station shows the distance left and goes on to scanning. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NaviTest {

	@Test
	public void navigationShowsDistanceLeftAndGoesOnToScan() {
		HomeActivity home = HomeMapTest.homeWithStations();
		((ViewGroup) home.findViewById(R.id.map)).getChildAt(0).performClick();
		home.centerButton.performClick();
		NaviCustomActivity navi = AppStart.follow(NaviCustomActivity.class);

		AppStart.fix(31.2290, 121.4720);
		float[] metres = new float[1];
		Location.distanceBetween(31.2290, 121.4720, home.endPoint.getLatitude(), home.endPoint.getLongitude(), metres);
		// The expected text is the distance rounded to whole metres and then divided by 1000:
		// 137.4 m rounds to 137 and gives "0.137", while 999.6 m rounds to 1000 and gives "1.0".
		assertEquals(Math.round(metres[0]) / 1000.0 + "", navi.distanceText.getText().toString());

		navi.actionButton.performClick();
		Intent scan = AppStart.next();
		assertEquals(ScanningActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(0, scan.getIntExtra("extra_scanning", -1));
		assertTrue(navi.isFinishing());
	}
}
