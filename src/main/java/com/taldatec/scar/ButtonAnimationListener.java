/*
 * Chains a second step onto an ImageButton animation. When the first animation ends, it posts a
 * ButtonRotateRunnable that swaps the button's image and rotates it about the same pivot, with the
 * image and pivot captured at construction.
 */
package com.taldatec.scar;

import android.view.animation.Animation;
import android.widget.ImageButton;

class ButtonAnimationListener implements Animation.AnimationListener {
	
	final HomeActivity homeActivity;
	
	private final ImageButton button;
	
	private final int imageResource;
	
	private final float pivotX;
	
	private final float pivotY;
	
	ButtonAnimationListener(HomeActivity homeActivity,ImageButton button,int imageResource,float pivotX,float pivotY) {
		this.homeActivity = homeActivity;
		this.button = button;
		this.imageResource = imageResource;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Posting runs the swap on the button's message queue after this end callback has
		// returned.
		button.post(new ButtonRotateRunnable(this,button,imageResource,pivotX,pivotY));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
}
