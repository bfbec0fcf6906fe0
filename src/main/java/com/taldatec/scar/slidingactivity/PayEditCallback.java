package com.taldatec.scar.slidingactivity;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONObject;

/**
 * The reply of /account/set. The screen left edit mode before the request was sent, so there is
 * nothing to redraw.
 */
class PayEditCallback implements JsonCallback {

	final SlidingPayActivity activity;

	PayEditCallback(SlidingPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiError error) {

	}

	@Override
	public void onResponse(JSONObject response) {

	}

	@Override
	public void onData(JSONObject data) {

	}
}
