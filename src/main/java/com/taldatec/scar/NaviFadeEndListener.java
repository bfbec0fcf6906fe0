/*
 * Sets NaviCustomActivity's middle layout to GONE when the animation ends, so it stops taking
 * space; start and repeat do nothing.
 */
package com.taldatec.scar;

import android.view.View;
import android.view.animation.Animation;

class NaviFadeEndListener implements Animation.AnimationListener {
	
	final NaviCustomActivity activity;
	
	NaviFadeEndListener(NaviCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.midLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
