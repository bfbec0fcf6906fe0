/*
 * Like NaviFadeEndListener, but it also makes the left text visible as the animation starts, so
 * the text is shown while the animation runs and the middle layout is removed at its end.
 */
package com.taldatec.scar;

import android.view.View;
import android.view.animation.Animation;

class NaviFadeListener implements Animation.AnimationListener {
	
	final NaviCustomActivity activity;
	
	NaviFadeListener(NaviCustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.leftText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.midLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
