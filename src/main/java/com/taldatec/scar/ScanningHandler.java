/*
 * Returns HomeActivity to its scanning state for any message: it tags the center button
 * "OPEN_SCANNING", hides the address, shows the scanning label, clears the selected marker and
 * re-enables marker clicks.
 */
package com.taldatec.scar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScanningHandler extends Handler {

	final HomeActivity homeActivity;
	
	ScanningHandler(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		homeActivity.centerButton.setTag("OPEN_SCANNING");
		homeActivity.addressText.setVisibility(View.GONE);
		homeActivity.centerInfoText.setText(homeActivity.getString(R.string.home_navigation_scanning));
		homeActivity.resetSelectedMarker();
		homeActivity.markerClickEnabled = true;
		super.handleMessage(msg);
	}
}
