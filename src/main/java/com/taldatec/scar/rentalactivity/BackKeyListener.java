/*
 * Lets the Back key close the payment-failure dialog; returning true consumes the event, and every
 * other key returns false so normal handling continues.
 */
package com.taldatec.scar.rentalactivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener{
	final PayActivity activity;

	BackKeyListener(PayActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.payFailDialog.dismiss();
			return true;
		}
		return false;
	}
}
