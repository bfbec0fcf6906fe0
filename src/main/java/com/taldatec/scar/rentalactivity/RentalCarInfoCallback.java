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
		// Both fields are read and parsed before anything is written. If either is missing or not a
		// number, the exception leaves the rental car unchanged and the screen is not reloaded.
		try {
			double price = Double.parseDouble(data.getString("price"));
			float miles = Float.parseFloat(data.getString("miles"));

			SCarApplication.getInstance().getCurrentUser().currentOrder.totalMoney = price;
			SCarApplication.getInstance().getCurrentUser().currentOrder.mileage = miles;

			activity.showOrderCost(SCarApplication.getInstance().getCurrentUser());
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
