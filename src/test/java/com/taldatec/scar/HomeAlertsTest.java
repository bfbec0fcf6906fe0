/*
 * Drives the home screen under Robolectric through alerts about device state. With GPS off at
 * start, a prompt must appear whose positive button opens the location settings. A
 * CONNECTIVITY_ACTION broadcast with every network shadowed as disconnected must show
 * neterrolayout. A device without mobile network info must follow its Wi-Fi state alone, and an
 * ended session token must send the user to login on resume.
 */
package com.taldatec.scar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 10: the GPS prompt, the lost network, a forced re-login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeAlertsTest {

	@Test
	public void gpsOffIsPromptedAndLostNetworkShowsTheErrorLayout() {
		Context app = RuntimeEnvironment.getApplication();
		// GPS is disabled before AppStart.home(), so the screen finds it off from the start.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		HomeActivity home = AppStart.home();
		// A second of looper time lets the prompt be shown before it is read.
		AppStart.run(1000);
		AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.alertdialog_gps_msg), shadowOf(gps).getMessage().toString());
		gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button must start the system's location settings screen.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppStart.next().getAction());

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and Wi-Fi are marked disconnected, so no network is left for the screen to
		// fall back on.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// The screen learns of the change only through this broadcast; run(10) then lets its
		// receiver act.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppStart.run(10);
		assertEquals(View.VISIBLE, home.findViewById(R.id.neterrolayout).getVisibility());
	}

	@Test
	public void deviceWithoutMobileRadioFollowsItsWifi() {
		HomeActivity home = AppStart.home();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null mobile network info stands for a device without a mobile radio, so the screen
		// must judge by Wi-Fi alone.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppStart.run(10);
		assertEquals(View.VISIBLE, home.findViewById(R.id.neterrolayout).getVisibility());

		// Reconnecting Wi-Fi and sending the same broadcast must hide the error layout again.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppStart.run(10);
		assertEquals(View.GONE, home.findViewById(R.id.neterrolayout).getVisibility());
	}

	@Test
	public void endedSessionOnTheHomeScreenOpensLogin() {
		TestSupport.login("13950000010");
		HomeActivity home = AppStart.home();
		// The token is changed only after start, so the screen's check on the next resume sees an
		// ended session.
		SCarApplication.getInstance().getCurrentUser().token = "ended";
		// Pausing and resuming the controller runs onResume again, which must open login.
		AppStart.last.pause().resume();
		assertEquals(LoginActivity.class.getName(), AppStart.next().getComponent().getClassName());
	}
}
