/*
 * Covers the app's start. The splash must hand over to home only after its time. A forced version
 * published on the backend must then show an update dialog with no negative button, where Back
 * finishes home and Update now opens the download link and then finishes home. An update broadcast
 * that carries no version data must open no update dialog. A session the backend refuses must be
 * cleared at start, with the app still reaching home. The published version is reset in finally,
 * so the forced update does not reach other tests.
 */
package com.taldatec.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the splash hands over to the home screen; the version check after it, left by Back or by the download. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartTest {

	@Test
	public void splashGoesHomeAfterItsTimeThenOffersTheForcedUpdate() {
		// The second argument 1 goes with the forced update checked below; finally sets it back to
		// 0.
		TestSupport.backend().publishVersion("2.0", 1);
		try {
			long start = SystemClock.uptimeMillis();
			SplashActivity splash = (SplashActivity) AppStart.launch();
			// the fade-in runs while the splash shows
			AppStart.run(start + 2400 - SystemClock.uptimeMillis());
			// Nothing may have started yet at 2.4 s.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			HomeActivity home = AppStart.follow(HomeActivity.class);
			assertTrue(splash.isFinishing());

			TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			// a forced update has no "not now"
			assertFalse(update.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
			// Back on a forced update leaves the app
			update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The short run lets what Back set off take effect before the dialog and home are
			// checked.
			AppStart.run(10);
			assertFalse(update.isShowing());
			assertTrue(home.isFinishing());

			// "Update now" opens the version's download page, then leaves the app
			HomeActivity again = AppStart.home();
			// Waits for a new dialog instance, since the first one stays the latest until the
			// second home screen shows its own.
			TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != update
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppStart.run(10);
			Intent download = AppStart.next();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertTrue(download.getDataString().endsWith("/files/scar-1.0.apk"));
			assertTrue(again.isFinishing());
		} finally {
			TestSupport.backend().publishVersion("1.0", 0);
		}
	}

	@Test
	public void updateBroadcastWithoutAVersionOpensNoDialog() {
		HomeActivity home = AppStart.home();
		home.sendBroadcast(new Intent("action_update_version"));
		AppStart.run(10);
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Passes either when no dialog was shown or when the latest one does not carry
		// version_content, the version dialog's message.
		assertTrue(latest == null || !home.getString(R.string.version_content).equals(String.valueOf(shadowOf(latest).getMessage())));
		assertFalse(home.isFinishing());
	}

	@Test
	public void refusedSessionIsClearedAndTheAppGoesHome() {
		TestSupport.login("13950000002");
		// Overwriting the saved token makes the backend refuse the session on the next start, and
		// the splash must still go on to home.
		SCarApplication.getInstance().getCurrentUser().token = "ended";
		AppStart.launch();
		AppStart.follow(HomeActivity.class);
		assertFalse(SCarApplication.getInstance().isLoggedIn());
	}
}
