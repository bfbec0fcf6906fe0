/*
 * Dialog button handler on the home screen that leads to the device's location settings.
 */
package com.taldatec.scar;

import android.content.DialogInterface;

import app.utils.CommonUtils;

class LocationSettingsListener implements DialogInterface.OnClickListener {
	
	final HomeActivity homeActivity;
	
	LocationSettingsListener(HomeActivity homeActivity) {
		// The home activity is the context used to open the settings.
		this.homeActivity = homeActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog and opens the system location settings.
		dialog.dismiss();
		CommonUtils.openLocationSettings(homeActivity);
	}
	
}
