/*
 * Handles keys on a dialog over HomeActivity: the back key broadcasts "action_exit", which
 * BaseActionReceiver answers by finishing its activity, then dismisses the dialog and consumes the
 * key; other keys pass through.
 */
package com.taldatec.scar;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	
	final HomeActivity homeActivity;
	
	BackKeyListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_action_exit = new Intent();
			intent_action_exit.setAction("action_exit");
			homeActivity.sendBroadcast(intent_action_exit);
			dialog.dismiss();
			return true;
		}
		return false;
	}

}
