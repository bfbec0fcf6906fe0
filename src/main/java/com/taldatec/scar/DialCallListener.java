/*
 * Opens the dialer prefilled with the call_num string on click; ACTION_DIAL only fills in the
 * number, so the user still places the call.
 */
package com.taldatec.scar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialCallListener implements View.OnClickListener {
	
	final HomeActivity homeActivity;
	
	DialCallListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onClick(View v) {
		String phoneNumber = homeActivity.getString(R.string.call_num);
		Uri phoneUri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
        homeActivity.startActivity(intent);
	}
	
}
