package com.taldatec.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** Starts the app as the device does (the manifest's launcher) and follows it from screen to screen. */
final class AppStart {

	/** The controller of the last screen built, to drive its lifecycle. */
	static ActivityController<? extends Activity> last;

	private AppStart() {
	}

	/** The launcher activity the manifest names, created and resumed. */
	static Activity launch() {
		TestSupport.backend();
		Application app = RuntimeEnvironment.getApplication();
		return build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The splash, then the screen it hands over to. */
	static HomeActivity home() {
		launch();
		return follow(HomeActivity.class);
	}

	static Activity build(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			last = Robolectric.buildActivity(type, intent).setup();
			return last.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper, its clock included, until the app starts another screen; that screen's intent. */
	static Intent next() {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + 10000;
		Intent next = shadowOf(app).getNextStartedActivity();
		// small steps, so that the screen is built before later replies (the version check) come
		while (next == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			next = shadowOf(app).getNextStartedActivity();
			if (next == null) {
				sleep(5);
			}
		}
		assertNotNull("no screen was started", next);
		return next;
	}

	/** Drops the screens started so far. */
	static void drain() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** The next screen started, which must be of the given type, created and resumed. */
	static <T extends Activity> T follow(Class<T> type) {
		Intent intent = next();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return type.cast(build(intent));
	}

	/** Advances the main looper's clock by the given time, with a short real wait for replies. */
	static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, its clock included, until the condition holds. */
	static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
			run(50);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** A location fix as the device's GPS gives it. */
	static void fix(double lat, double lng) {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(10f);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The logged-in user rents a free car (the scan and car screens' requests); its order. */
	static JSONObject rent() throws Exception {
		JSONArray stations = TestSupport.call("/parkpoint/query", "status", "1").getJSONArray("pointList");
		String carId = null;
		for (int i = 0; carId == null; i++) {
			JSONArray cars = stations.getJSONObject(i).getJSONArray("carList");
			for (int j = 0; carId == null && j < cars.length(); j++) {
				if (cars.getJSONObject(j).getInt("status") == 0) {
					carId = cars.getJSONObject(j).getString("id");
				}
			}
		}
		String userId = SCarApplication.getInstance().getCurrentUser().userId;
		return TestSupport.call("/order/add", "carId", carId, "userId", userId, "userLat", "31.2304", "userLng", "121.4737");
	}

	/** Taps the shown view of the screen (or a dialog's root view) whose text is the given string. */
	static void tap(View root, String text) {
		View view = find(root, text);
		assertNotNull("nothing shows " + text, view);
		view.performClick();
	}

	private static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
