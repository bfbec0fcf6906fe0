/*
 * Loads one parking point's details into POIinfoActivity: parses the reply into its poi object,
 * gives the car list and address header to the list adapter, and shows totalCarNum, totalSlots and
 * defaultZoom in a formatted summary line. A parse failure stops the update at that step, and
 * errors are ignored.
 */
package com.taldatec.scar.rentalactivity;

import android.text.Spannable;

import com.taldatec.scar.R;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PoiInfoCallback implements JsonCallback {
    final POIinfoActivity activity;

    PoiInfoCallback(POIinfoActivity activity){
    	this.activity=activity;
    }
    
	@Override
	public void onError(ApiError error) {
		
	}

	@Override
	public void onResponse(JSONObject result) {
		
	}

	@Override
	public void onData(JSONObject data) {
	      try {
			activity.poi.fromJson(data);
	        activity.adapter.setPois(activity.poi.carList);
	        activity.adapter.setHeaderText(activity.poi.address);
	        activity.adapter.notifyDataSetChanged();
	        // The numbers are turned into strings for the poi_carinfo format string, and
	        // spanBuilder styles the result.
	        Spannable spannable = activity.spanBuilder.format(
	        		activity.getString(R.string.poi_carinfo, activity.poi.totalCarNum + "",
	                    activity.poi.totalSlots + "", activity.defaultZoom
	                    + ""));
	        activity.carInfoView.setText(spannable);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
