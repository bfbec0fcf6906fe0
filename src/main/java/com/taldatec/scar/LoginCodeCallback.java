/*
 * Handles the verification-code reply by loading the JSON into loginModel, where CodeTextWatcher
 * later finds it through getMsgCode, then toasting success. A parse failure is only printed and
 * shows no toast.
 */
package com.taldatec.scar;

import org.json.JSONException;
import org.json.JSONObject;

import app.utils.CommonUtils;
import error.ApiError;
import network2.JsonCallback;

class LoginCodeCallback implements JsonCallback {
	
	final LoginActivity loginActivity;
	
	LoginCodeCallback(LoginActivity loginActivity) {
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
			loginActivity.loginModel.fromJson(data);
			CommonUtils.showToast(loginActivity.context, R.string.succ_get_ckcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
