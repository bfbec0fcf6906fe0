/*
 * Callback for SlidingPreferentialActivity's code lookup. It closes the loading dialog and parses
 * the reply into a CouponTypeInfo, which the activity then keeps and displays.
 */
package com.taldatec.scar.slidingactivity;

import app.utils.LoadingDialogUtils;
import error.ApiError;
import model.CouponTypeInfo;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the code's coupon type for the result button and shows the result.
 */
class PreferentialLoadCallback implements JsonCallback {

	final SlidingPreferentialActivity activity;

	PreferentialLoadCallback(SlidingPreferentialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(ApiError error) {
		LoadingDialogUtils.dismissLoadingDialog();
	}

	@Override
	public void onResponse(JSONObject response) {
		LoadingDialogUtils.dismissLoadingDialog();
	}

	@Override
	public void onData(JSONObject data) {
		LoadingDialogUtils.dismissLoadingDialog();
		CouponTypeInfo info = new CouponTypeInfo();
		try {
			info.fromJson(data);
			// bindingInfo is set before showResult, so the button shown with the result finds the
			// type ready. If parsing throws, neither bindingInfo nor the display changes.
			activity.bindingInfo = info;
			activity.showResult(info.getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
