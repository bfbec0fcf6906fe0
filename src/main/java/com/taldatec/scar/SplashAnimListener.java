/*
 * Listens to the splash mark's animation and, when it ends, starts the splash icons; the start and
 * repeat callbacks do nothing.
 */
package com.taldatec.scar;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the mark has faded in, shows the three icons and fades them in.
 */
class SplashAnimListener implements Animation.AnimationListener {
	
	final SplashActivity activity;
	
	SplashAnimListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The icons are made visible first, so they stay shown once the fade ends.
		activity.iconBus.setVisibility(View.VISIBLE);
		activity.iconWww.setVisibility(View.VISIBLE);
		activity.iconWeb.setVisibility(View.VISIBLE);
		// All three icons share one Animation object, so they fade in together with the same
		// timing.
		activity.iconBus.startAnimation(activity.fadeInAnimation);
		activity.iconWww.startAnimation(activity.fadeInAnimation);
		activity.iconWeb.startAnimation(activity.fadeInAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
