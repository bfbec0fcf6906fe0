/*
 * Relays a version-check reply. onResponse forwards the reply's code to the StatusCallback. onData
 * replaces the repository's versionInfo with a fresh VersionInfo built from data, then calls
 * onSuccess.
 */
package model;

import error.ApiError;
import network2.JsonCallback;
import network2.StatusCallback;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCallback implements JsonCallback {
	final VersionRepository repository;
	private final StatusCallback callback;

	VersionCallback(VersionRepository repository, StatusCallback callback) {
		this.repository = repository;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (callback != null) {
			try {
				callback.onCode(response.getInt("code"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(ApiError error) {
	}

	@Override
	public void onData(JSONObject data) {
		if (repository.versionInfo != null) {
			repository.versionInfo = null;
		}

		repository.versionInfo = new VersionInfo();

		try {
			// A JSONException is only printed, so onSuccess still runs with a partly filled
			// versionInfo.
			repository.versionInfo.fromJson(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (callback != null) {
			callback.onSuccess();
		}
	}
}
