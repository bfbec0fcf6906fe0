/*
 * Callback for SlidingPayActivity's wallet request. Only onData acts: it builds a fresh
 * AccountWallet on the activity from the reply, then has the activity redraw. Errors and plain
 * responses are ignored.
 */
package com.taldatec.scar.slidingactivity;

import error.ApiError;
import model.AccountWallet;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the wallet with the reply's and redraws the balance and the cards.
 */
class PayLoadCallback implements JsonCallback {

	final SlidingPayActivity activity;

	PayLoadCallback(SlidingPayActivity activity) {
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
		// The wallet is replaced before parsing. If fromJson throws, the redraw is skipped.
		activity.accountData = new AccountWallet();
		try {
			activity.accountData.fromJson(data);
			activity.refreshAccountInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
