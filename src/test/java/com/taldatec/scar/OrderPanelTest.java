/*
 * With a car rented before home starts, home must hide the map container, show the run layout and
 * open the car-check screen, since the order is still at status 0. The open-door action must toast
 * success and vibrate for 500 ms. The panel's rental-info entry must open its screen. The
 * navigate-to-car entry must start navigation in mode 1, whose action leads to the return screen
 * for this order. The car is returned at the end so that later tests can rent it.
 */
package com.taldatec.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.taldatec.scar.rentalactivity.BackCarActivity;
import com.taldatec.scar.rentalactivity.CarCheckActivity;
import com.taldatec.scar.rentalactivity.RentalCarInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import model.OrderInfo;

/** Job 7: with a car rented the order panel replaces the map and works the car. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderPanelTest {

	@Test
	public void orderPanelOpensDoorsAndDrivesToTheCar() throws Exception {
		TestSupport.login("13950000007");
		JSONObject order = AppStart.rent();
		HomeActivity home = AppStart.home();
		// status 0: the car is still to be checked
		Intent check = AppStart.next();
		assertEquals(CarCheckActivity.class.getName(), check.getComponent().getClassName());
		assertEquals(View.VISIBLE, home.findViewById(R.id.runlayout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.containerMap).getVisibility());

		home.findViewById(R.id.open_view).performClick();
		TestSupport.idleUntil(() -> home.getString(R.string.suc_open).equals(ShadowToast.getTextOfLatestToast()));
		Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow Vibrator records the length of the last vibration.
		assertEquals(500, shadowOf(vibrator).getMilliseconds());

		// the user refresh of onResume has come back by now and opened the check screen again
		AppStart.drain();
		View panel = home.findViewById(R.id.runlayout);
		AppStart.tap(panel, home.getString(R.string.home_rental_info));
		assertEquals(RentalCarInfoActivity.class.getName(), AppStart.next().getComponent().getClassName());
		AppStart.tap(panel, home.getString(R.string.home_nav_car));
		NaviCustomActivity navi = AppStart.follow(NaviCustomActivity.class);
		// Mode 1 is navigation to the rented car, and its action leads to returning it, unlike
		// mode 0 used before renting.
		assertEquals(1, navi.getIntent().getIntExtra("extra_scanning", -1));
		navi.actionButton.performClick();
		Intent back = AppStart.next();
		assertEquals(BackCarActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(order.getString("orderNo"), ((OrderInfo) back.getSerializableExtra("extra_car")).orderNo);
		// the car goes back for the other tests
		TestSupport.call("/car/returns", "orderNo", order.getString("orderNo"), "carId", order.getString("carId"));
	}
}
