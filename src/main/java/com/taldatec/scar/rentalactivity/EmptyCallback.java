/*
 * A JsonCallback for PayActivity requests whose outcome is not used: all three callbacks do
 * nothing, so errors and data are dropped.
 */
package com.taldatec.scar.rentalactivity;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONObject;

class EmptyCallback implements JsonCallback {
	final PayActivity activity;

	EmptyCallback(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiError error) {
		
	}

	@Override
	public void onResponse(JSONObject result) {
		
	}

	@Override
	public void onData(JSONObject data) {
		
	}

}
