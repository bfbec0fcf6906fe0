/*
 * Shows HomeActivity's notPayDialog unless it is already showing, so repeated posts do not call
 * show() again.
 */
package com.taldatec.scar;

class ShowDialogRunnable implements Runnable {
	
	final HomeActivity homeActivity;
	
	ShowDialogRunnable(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void run() {
		if(homeActivity.notPayDialog != null && homeActivity.notPayDialog.isShowing()) {
			return;
		}
		
		homeActivity.notPayDialog.show();
	}
	
}
