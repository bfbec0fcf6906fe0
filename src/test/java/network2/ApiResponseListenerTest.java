/*
 * Feeds hand-written server replies straight into ApiResponseListener and records which callback
 * fires. Code 0 hands the reply's data object to onData. Codes 3, -1 and 5001 hand the whole reply
 * to onResponse. Code 3 shows its msg as a toast, and -1 and 5001 also end the session and
 * broadcast a relogin request.
 */
package network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldatec.scar.SCarApplication;

import error.ApiError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseListenerTest {

	/**
	 * Keeps what onData and onResponse received and ignores errors, so a null field means that
	 * path was not taken.
	 */
	static class Recorder implements JsonCallback {
		JSONObject data;
		JSONObject response;

		@Override
		public void onData(JSONObject data) {
			this.data = data;
		}

		@Override
		public void onError(ApiError error) {
		}

		@Override
		public void onResponse(JSONObject response) {
			this.response = response;
		}
	}

	private static Recorder handle(String reply) throws Exception {
		Recorder recorder = new Recorder();
		new ApiResponseListener(false, recorder).onResponse(new JSONObject(reply));
		return recorder;
	}

	@Test
	public void codeZeroDeliversData() throws Exception {
		Recorder recorder = handle("{\"code\":0,\"msg\":\"ok\",\"data\":{\"id\":\"s1\"}}");
		assertEquals("s1", recorder.data.getString("id"));
		assertNull(recorder.response);
	}

	@Test
	public void otherCodeShowsMessageAndKeepsSession() throws Exception {
		SCarApplication app = SCarApplication.getInstance();
		app.updateUser(new JSONObject("{\"token\":\"tok-2\",\"userInfo\":{\"phone\":\"13800000002\"}}"));
		Recorder recorder = handle("{\"code\":3,\"msg\":\"wrong code\"}");
		assertNull(recorder.data);
		assertEquals(3, recorder.response.getInt("code"));
		assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
		assertTrue(app.isLoggedIn());
	}

	@Test
	public void expiredTokenClearsSessionAndAsksForLogin() throws Exception {
		SCarApplication app = SCarApplication.getInstance();
		for (int code : new int[] {-1, 5001}) {
			// The previous round logged out, so each round logs in again.
			app.updateUser(new JSONObject("{\"token\":\"tok-3\",\"userInfo\":{\"phone\":\"13800000003\"}}"));
			// Cleared each round so that the relogin broadcast found below comes from this code's
			// reply, not the previous one.
			shadowOf(app).clearBroadcastIntents();
			Recorder recorder = handle("{\"code\":" + code + ",\"msg\":\"please log in\"}");
			assertEquals(code, recorder.response.getInt("code"));
			assertFalse(app.isLoggedIn());
			// The stored user details stay even though the session ends.
			assertEquals("13800000003", app.getCurrentUser().phone);
			boolean relogin = false;
			for (Intent intent : shadowOf(app).getBroadcastIntents()) {
				// Other broadcasts may be present, so every intent is checked.
				relogin |= "action_relogin".equals(intent.getAction());
			}
			assertTrue("relogin broadcast for code " + code, relogin);
		}
	}
}
