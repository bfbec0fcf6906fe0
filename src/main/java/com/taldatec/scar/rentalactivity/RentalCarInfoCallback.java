package com.taldatec.scar.rentalactivity;

import com.taldatec.scar.SCarApplication;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RentalCarInfoCallback implements JsonCallback {
	final RentalCarInfoActivity activity;

	RentalCarInfoCallback(RentalCarInfoActivity activity) {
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
		// Both fields are read before anything is written. If either is missing, the JSONException
		// leaves the rental car unchanged and the screen is not reloaded.
		try {
			String price = data.getString("price");
			String miles = data.getString("miles");

			SCarApplication.getInstance().getCurrentUser().currentOrder.totalMoney = Double
					.parseDouble(price);
			SCarApplication.getInstance().getCurrentUser().currentOrder.mileage = Float
					.parseFloat(miles);

			activity.loadUserInfo(SCarApplication.getInstance().getCurrentUser());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
