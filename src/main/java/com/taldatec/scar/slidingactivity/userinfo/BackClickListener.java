/*
 * Sends each click on its view to the route screen's onBackPressed, as the system back key would.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import android.view.View;

class BackClickListener implements View.OnClickListener{

	final UserRouteActivity activity;
	
	BackClickListener(UserRouteActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
