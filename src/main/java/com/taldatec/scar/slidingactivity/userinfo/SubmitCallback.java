/*
 * Handles a successful authentication submit: clears both checked flags in the saved "pre_upload"
 * state, sets the current user's realNameStatus and driverStatus to 1, then opens
 * UserAuthenResultActivity and closes the submit screen. onError and onResponse do nothing, so a
 * failed submit leaves the screen as it was.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import android.content.Intent;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import error.ApiError;

import model.UploadState;

import network2.JsonCallback;

import org.json.JSONObject;

class SubmitCallback implements JsonCallback {

	final UserAuthenticateActivity activity;

	SubmitCallback(UserAuthenticateActivity act) {
		activity = act;
	}

	@Override
	public void onError(ApiError e) {

	}

	@Override
	public void onResponse(JSONObject json) {
	}

	@Override
	public void onData(JSONObject json) {
		activity.preUpload = (UploadState) activity.app.loadSerializable("pre_upload");
		activity.preUpload.setDriverChecked(false);
		activity.preUpload.setRealNameChecked(false);
		activity.app.saveSerializable("pre_upload",	activity.preUpload);
		SCarApplication.getInstance().getCurrentUser().realNameStatus = 1;
		SCarApplication.getInstance().getCurrentUser().driverStatus = 1;
		Intent intent = new Intent(activity.context, UserAuthenResultActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.left_enter, 0);
		// The submit screen's finish also plays its right-exit animation.
		activity.finish();
	}

}
