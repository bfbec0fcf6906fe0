package com.taldatec.scar.slidingactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taldatec.scar.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import error.ApiError;
import network2.ApiRequest;
import network2.JsonCallback;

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

	/** Posts to the backend replacement as the app does and returns the reply's data. */
	public static JSONObject api(String path, String... keyValues) {
		Map<String, String> body = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put(keyValues[i], keyValues[i + 1]);
		}
		final JSONObject[] reply = new JSONObject[1];
		// the app returns a car through /v1_1
		String version = path.equals("/car/returns") ? "/v1_1/webus" : "/v1/webus";
		ApiRequest.postJsonToUrl(path, version, body, new JsonCallback() {
			@Override
			public void onData(JSONObject data) {
				reply[0] = data;
			}

			@Override
			public void onError(ApiError error) {
				throw new AssertionError(error);
			}

			@Override
			public void onResponse(JSONObject response) {
				throw new AssertionError(path + ": " + response);
			}
		}, null, false);
		TestSupport.idleUntil(() -> reply[0] != null);
		return reply[0];
	}

	/** A free car rented and returned by the given user, paid from the balance: a finished trip. */
	public static String finishedTrip(String userId) {
		topUp(userId, "200");
		String carId = null;
		for (int id = 100008; carId == null; id--) {
			if (api("/car/query", "id", String.valueOf(id)).optInt("status", -1) == 0) {
				carId = String.valueOf(id);
			}
		}
		String orderNo = api("/order/add", "userId", userId, "carId", carId, "userLat", "31.23", "userLng", "121.47").optString("orderNo");
		api("/car/returns", "orderNo", orderNo, "carId", carId);
		api("/order/pay", "orderNo", orderNo, "channel", "account");
		return orderNo;
	}

	/** A top-up that the billing side reports paid. */
	public static void topUp(String userId, String money) {
		String orderNo = api("/accmoney/charge", "userId", userId, "money", money).optString("orderNo");
		TestSupport.backend().markChargePaid(orderNo);
		api("/accmoney/chargeConfirm", "userId", userId, "orderNo", orderNo);
	}
}
