/*
 * Checks the application's session and cache set-up by building a second SCarApplication by hand.
 * Reflection calls Application.attach with the running application's base context, so the new
 * instance shares its storage, and then onCreate runs as it does at process start. The first test
 * saves a user through updateUser and expects the new instance to become the singleton and to load
 * a separate user object with the same phone and token. The second test reports mounted external
 * storage with no external cache dir and expects diskCache to be built anyway.
 */
package com.taldatec.scar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

	@Test
	public void loggedInUserSurvivesApplicationRestart() throws Exception {
		SCarApplication first = SCarApplication.getInstance();
		first.updateUser(new JSONObject("{\"token\":\"tok-1\",\"userInfo\":{\"phone\":\"13800000001\"}}"));

		// A new process: a fresh Application over the same storage.
		SCarApplication restarted = new SCarApplication();
		// attach cannot be called from app code, hence the reflection; it gives the new instance
		// the same base context, and with it the same storage.
		ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		restarted.onCreate();

		assertSame(restarted, SCarApplication.getInstance());
		// A different object with the same values shows the user was read back from storage and
		// not handed over from the first instance.
		assertNotSame(first.getCurrentUser(), restarted.getCurrentUser());
		assertTrue(restarted.isLoggedIn());
		assertEquals("13800000001", restarted.getCurrentUser().phone);
		assertEquals("tok-1", restarted.getCurrentUser().token);
	}

	@Test
	public void startWithMountedStorageButNoExternalCacheUsesTheInternalOne() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SCarApplication started = new SCarApplication() {
			@Override
			public File getExternalCacheDir() {
				return null;
			}
		};
		ReflectionHelpers.callInstanceMethod(Application.class, started, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		started.onCreate();
		assertNotNull(started.diskCache);
	}
}
