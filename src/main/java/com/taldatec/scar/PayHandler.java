/*
 * Opens PayActivity for every message received, ignoring the message contents, and passes the
 * current user's unpaidOrder as "extra_car".
 */
package com.taldatec.scar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taldatec.scar.rentalactivity.PayActivity;

class PayHandler extends Handler {
	
	final HomeActivity homeActivity;
	
	PayHandler(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent(homeActivity,PayActivity.class);
		// The order is read when the message is handled, not when it was sent.
		intent.putExtra("extra_car", SCarApplication.getInstance().getCurrentUser().unpaidOrder);
		homeActivity.startActivity(intent);
		super.handleMessage(msg);
	}
}
