/*
 * Refreshes the signed-in user from a server reply and copies their current order into
 * PayActivity. When the user has no current order, the activity's order is cleared and the home
 * screen is started with CLEAR_TOP, which finishes the activities above an existing home instance.
 * A parse failure skips the order update.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Intent;

import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.SCarApplication;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback implements JsonCallback {
	final PayActivity activity;

	UserInfoCallback(PayActivity activity) {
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
            try {
                SCarApplication.getInstance().updateUser(data);
                if (SCarApplication.getInstance().getCurrentUser().currentOrder != null) {
                  activity.carOrder = SCarApplication.getInstance().getCurrentUser().currentOrder;
                } else {
                  activity.carOrder = null;
                  Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  activity.startActivity(intent);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
	}

	
}
