/*
 * Callback for SlidingPocketActivity's user request. It closes the loading dialog, stores the
 * reply as the application-wide user, then has the activity redraw its balance.
 */
package com.taldatec.scar.slidingactivity;

import com.taldatec.scar.SCarApplication;

import app.utils.LoadingDialogUtils;
import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the cached user from /user/query and redraws the balance.
 */
class PocketLoadCallback implements JsonCallback {

	final SlidingPocketActivity activity;

	PocketLoadCallback(SlidingPocketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiError error) {
		// The dialog is dismissed in each of the three callbacks, so the spinner shown before the
		// request closes on error, response or data.
		LoadingDialogUtils.dismissLoadingDialog();
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialogUtils.dismissLoadingDialog();
	}

	@Override
	public void onData(JSONObject data) {
		LoadingDialogUtils.dismissLoadingDialog();
		try {
			// The shared user is updated first so that showRemainder reads the new values. A
			// JSONException skips the redraw.
			SCarApplication.getInstance().updateUser(data);
			activity.showRemainder();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
