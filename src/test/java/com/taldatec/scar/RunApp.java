package com.taldatec.scar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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

import com.amap.api.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The run command (README): starts the backend replacement on 127.0.0.1 (port: -Dscar.port, default
 * 8080), then under Robolectric the Application and the launcher activity the manifest names, runs
 * the main looper until the splash has handed over, and prints the screen that shows, its
 * visible texts and where the map's icons lie. With -Dscar.lat and -Dscar.lng a location fix is
 * fed through the platform's LocationManager. Not a test: its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RunApp {

	@Test
	public void run() throws Exception {
		BackendServer server = BackendServer.start(Integer.parseInt(System.getProperty("scar.port", "8080")));
		String base = "http://127.0.0.1:" + server.getPort();
		System.setProperty("scar.api", base);
		System.setProperty("scar.upload", base);
		System.out.println("Backend replacement: " + base);
		try {
			Application app = RuntimeEnvironment.getApplication();
			System.out.println("Application: " + app.getClass().getName());
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = start(launch);
			show(screen);
			// The splash hands over after its 2.5 s, or once the user query has come back.
			Intent next = null;
			long end = System.currentTimeMillis() + 15000;
			while (next == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(app).getNextStartedActivity();
				Thread.sleep(20);
			}
			if (next == null) {
				System.out.println("The splash did not hand over.");
				return;
			}
			screen = start(next);
			feedLocation(app);
			// Replies (stations, promotions, version check) and the one-second GPS check.
			long settle = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < settle) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			show(screen);
		} finally {
			server.stop();
		}
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** A fix from -Dscar.lat / -Dscar.lng, given to the platform's LocationManager as a device would. */
	private static void feedLocation(Context context) {
		String lat = System.getProperty("scar.lat");
		String lng = System.getProperty("scar.lng");
		if (lat == null || lng == null || lat.isEmpty() || lng.isEmpty()) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(lat));
		fix.setLongitude(Double.parseDouble(lng));
		fix.setAccuracy(10f);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(fix);
		System.out.println("Location fix: " + lat + ", " + lng);
	}

	private static void show(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("Dialog:");
				print(dialog.getWindow().getDecorView());
			}
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof MapView) {
			// the map's icons have no text: where each lies on the map
			ViewGroup map = (ViewGroup) view;
			for (int i = 0; i < map.getChildCount(); i++) {
				View icon = map.getChildAt(i);
				boolean inside = icon.getRight() > 0 && icon.getLeft() < map.getWidth() && icon.getBottom() > 0 && icon.getTop() < map.getHeight();
				System.out.println("  [map icon at " + icon.getLeft() + "," + icon.getTop() + (inside ? "" : ", outside the view") + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
