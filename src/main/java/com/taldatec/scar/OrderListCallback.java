/*
 * Handles an order-list reply for HomeActivity. When orderList is non-empty, its first entry is
 * parsed into the current user's currentOrder and onUserLoaded refreshes the screen.
 */
package com.taldatec.scar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import error.ApiError;
import model.OrderInfo;
import network2.JsonCallback;

class OrderListCallback implements JsonCallback {
	
	final HomeActivity homeActivity;
	
	OrderListCallback(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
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
			JSONArray orderList = data.getJSONArray("orderList");
			// An empty list leaves any existing currentOrder untouched and skips the refresh.
			if(orderList.length() != 0) {
				// An existing OrderInfo is reused, so fromJson updates it in place.
				if(SCarApplication.getInstance().getCurrentUser().currentOrder == null) {
					SCarApplication.getInstance().getCurrentUser().currentOrder = new OrderInfo();
				}
				SCarApplication.getInstance().getCurrentUser().currentOrder.fromJson(orderList.getJSONObject(0));
				homeActivity.onUserLoaded(SCarApplication.getInstance().getCurrentUser());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
