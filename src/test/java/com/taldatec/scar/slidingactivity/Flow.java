package com.taldatec.scar.slidingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taldatec.scar.TestSupport;


import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Moves through the side-menu screens as the app starts them; reaches the backend for set-up. */
public final class Flow {

	private Flow() {
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The screen the given one started last, brought up with the intent it was started with. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void click(Activity on, int id) {
		on.findViewById(id).performClick();
	}

	/** A free car rented and returned by the given user, paid from the balance: a finished trip. */
	public static String finishedTrip(String userId) {
		topUp(userId, "200");
		String carId = null;
		for (int id = 100008; carId == null; id--) {
			if (TestSupport.call("/car/query", "id", String.valueOf(id)).optInt("status", -1) == 0) {
				carId = String.valueOf(id);
			}
		}
		String orderNo = TestSupport.call("/order/add", "userId", userId, "carId", carId, "userLat", "31.23", "userLng", "121.47").optString("orderNo");
		TestSupport.call("/car/returns", "orderNo", orderNo, "carId", carId);
		TestSupport.call("/order/pay", "orderNo", orderNo, "channel", "account");
		return orderNo;
	}

	/** A top-up that the billing side reports paid. */
	public static void topUp(String userId, String money) {
		String orderNo = TestSupport.call("/accmoney/charge", "userId", userId, "money", money).optString("orderNo");
		TestSupport.backend().markChargePaid(orderNo);
		TestSupport.call("/accmoney/chargeConfirm", "userId", userId, "orderNo", orderNo);
	}
}
