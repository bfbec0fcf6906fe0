/*
 * Handles the reply to a door open or close request from the home screen. A data reply also gives
 * a toast and a vibration.
 */
package com.taldatec.scar;

import org.json.JSONObject;

import app.utils.CommonUtils;
import app.utils.LoadingDialogUtils;
import app.utils.VibratorUtils;
import error.ApiError;
import network2.JsonCallback;

/**
 * enable == 1 shows suc_open and any other value shows suc_close. The loading dialog is dismissed
 * on every outcome.
 */
class DoorControlCallback implements JsonCallback {
	
	final HomeActivity homeActivity;
	private final int enable;
	
	DoorControlCallback(HomeActivity homeActivity,int enable) {
		this.homeActivity = homeActivity;
		this.enable = enable;
	}

	@Override
	public void onError(ApiError e) {
		LoadingDialogUtils.dismissLoadingDialog();
	}

	@Override
	public void onResponse(JSONObject data) {
		LoadingDialogUtils.dismissLoadingDialog();
	}

	@Override
	public void onData(JSONObject data) {
		LoadingDialogUtils.dismissLoadingDialog();
		if(enable == 1) {
			CommonUtils.showToast(homeActivity, R.string.suc_open);
		} else {
			CommonUtils.showToast(homeActivity, R.string.suc_close);
		}
		// Vibrates for 500 ms after either toast.
		VibratorUtils.vibrate(homeActivity, 500);
	}

}
