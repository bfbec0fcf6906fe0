/*
 * Redraws the authentication submit button from the saved "pre_upload" state, based on how many of
 * the two parts have status 2.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import com.taldatec.scar.R;

import model.UploadState;

class SubmitStateUpdater implements SubmitStateListener {

	final UserAuthenticateActivity activity;
	
	SubmitStateUpdater(UserAuthenticateActivity act){
		activity = act;
	}
	
	@Override
	public void refreshSubmitState() {
		activity.preUpload = (UploadState) activity.app.loadSerializable("pre_upload");
		// Skipped before the button exists or while nothing is saved.
		if (activity.submitButton != null && activity.preUpload != null) {
			// The count fills submit_label: both at 2 gives 2 and a blue, clickable button;
			// real-name 2 with driver 3 gives 1, and neither at 2 gives 0. Both of those lower
			// cases are milk-coloured and unclickable.
			if (activity.preUpload.getRealNameStatus() == 2 && activity.preUpload.getDriverStatus() == 2) {
				activity.submitButton.setText(activity.context.getString(R.string.submit_label, 2));
				activity.submitButton.setBackgroundResource(R.color.blue);
				activity.submitButton.setClickable(true);
			} else {
				if (activity.preUpload.getRealNameStatus() == 2
						|| activity.preUpload.getDriverStatus() == 2) {
					activity.submitButton.setText(activity.context.getString(R.string.submit_label, 1));
					activity.submitButton.setBackgroundResource(R.color.milk);
					activity.submitButton.setClickable(false);
				} else {
					activity.submitButton.setText(activity.context.getString(R.string.submit_label, 0));
					activity.submitButton.setBackgroundResource(R.color.milk);
					activity.submitButton.setClickable(false);
				}
			}
		}
	}

}
