package com.taldatec.scar;

class ShowDialogRunnable implements Runnable {
	
	final HomeActivity homeActivity;
	
	ShowDialogRunnable(HomeActivity loginActivity) {
		this.homeActivity = loginActivity;
	}

	@Override
	public void run() {
		// Does nothing if the dialog is already showing.
		if(homeActivity.notPayDialog != null && homeActivity.notPayDialog.isShowing()) {
			return;
		}
		
		homeActivity.notPayDialog.show();
	}
	
}
