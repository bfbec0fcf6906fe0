/*
 * Dialog button handler that only closes the dialog; the button index and the held HomeActivity
 * are not used.
 */
package com.taldatec.scar;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	
	final HomeActivity homeActivity;
	
	DismissListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
