/*
 * Second step of the button change posted by ButtonAnimationListener: it sets the new image first,
 * then starts a PivotRotateAnimation from -90 to 0 about the captured pivot, with the duration set
 * to 500 ms.
 */
package com.taldatec.scar;

import android.widget.ImageButton;

import com.taldatec.scar.animation.PivotRotateAnimation;

class ButtonRotateRunnable implements Runnable {
	
	final ButtonAnimationListener listener;
	
	private final ImageButton button;
	private final int imageResource;
	private final float pivotX;
	private final float pivotY;
	
	ButtonRotateRunnable(ButtonAnimationListener listener,ImageButton button,int imageResource,float pivotX,float pivotY) {
		this.listener = listener;
		this.button = button;
		this.imageResource = imageResource;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	@Override
	public void run() {
		button.setImageResource(imageResource);
		
		PivotRotateAnimation rotateAnimation = new PivotRotateAnimation(-90, 0, pivotX, pivotY, 200, false);
		rotateAnimation.setDuration(500);
		button.startAnimation(rotateAnimation);
	}

}
