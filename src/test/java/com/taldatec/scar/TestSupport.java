package com.taldatec.scar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import error.ApiError;
import network2.ApiRequest;
import network2.JsonCallback;
import server.BackendServer;

/** Test support: the backend replacement on 127.0.0.1, looper idling for Volley's replies, a login. */
public final class TestSupport {

	private static BackendServer server;

	private TestSupport() {
	}

	/** Starts the backend replacement once per JVM and points the app's two settings at it. */
	public static synchronized BackendServer backend() {
		if (server == null) {
			server = BackendServer.start(0);
			String base = "http://127.0.0.1:" + server.getPort();
			System.setProperty("scar.api", base);
			System.setProperty("scar.upload", base);
		}
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Runs the main looper for the given wall-clock time, for replies that change nothing to wait on. */
	public static void idleFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		idleUntil(() -> System.currentTimeMillis() >= end);
	}

	/** Posts a request through the app's own request code (to /v1_1 for /car/returns, as the app does) and returns the reply's data. */
	public static JSONObject call(String path, String... keyValues) {
		Map<String, String> body = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			body.put(keyValues[i], keyValues[i + 1]);
		}
		final JSONObject[] reply = new JSONObject[1];
		ApiRequest.postJsonToUrl(path, path.equals("/car/returns") ? "/v1_1/webus" : "/v1/webus", body, new Reply(reply), null, false);
		idleUntil(() -> reply[0] != null);
		return reply[0];
	}

	/** Logs the phone in through the app's own request code, as LoginCallback does, and returns it. */
	public static model.User login(String phone) {
		backend();
		final JSONObject[] reply = new JSONObject[1];
		Map<String, String> send = new HashMap<String, String>();
		send.put("phone", phone);
		send.put("type", "1");
		ApiRequest.postJson("/code/send", send, new Reply(reply));
		idleUntil(() -> reply[0] != null);
		Map<String, String> login = new HashMap<String, String>();
		login.put("phone", phone);
		login.put("sendId", reply[0].optString("id"));
		login.put("validCode", server.lastCode(phone));
		reply[0] = null;
		ApiRequest.postJson("/user/login", login, new Reply(reply));
		idleUntil(() -> reply[0] != null);
		try {
			SCarApplication.getInstance().updateUser(reply[0]);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return SCarApplication.getInstance().getCurrentUser();
	}

	/** Keeps the data of a successful reply. */
	static class Reply implements JsonCallback {
		private final JSONObject[] slot;

		Reply(JSONObject[] slot) {
			this.slot = slot;
		}

		@Override
		public void onData(JSONObject data) {
			slot[0] = data;
		}

		@Override
		public void onError(ApiError error) {
			throw new AssertionError(error);
		}

		@Override
		public void onResponse(JSONObject response) {
			throw new AssertionError(response.toString());
		}
	}
}
