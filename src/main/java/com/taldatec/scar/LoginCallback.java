/*
 * Handles the login reply: the data is merged into the stored user and LoginActivity moves on,
 * while errors and raw responses are ignored.
 */
package com.taldatec.scar;

import org.json.JSONException;
import org.json.JSONObject;

import error.ApiError;
import network2.JsonCallback;

class LoginCallback implements JsonCallback {
	
	final LoginActivity loginActivity;
	
	LoginCallback(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onError(ApiError e) {
	}

	@Override
	public void onResponse(JSONObject data) {
		
	}

	@Override
	public void onData(JSONObject data) {
		try {
			// If the merge throws, startNextActivity is skipped.
			SCarApplication.getInstance().updateUser(data);
			loginActivity.startNextActivity();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
