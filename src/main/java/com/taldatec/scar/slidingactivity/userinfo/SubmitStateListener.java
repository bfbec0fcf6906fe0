/*
 * Callback that uploads and listeners call to redraw the submit button.
 */
package com.taldatec.scar.slidingactivity.userinfo;

public interface SubmitStateListener {
	void refreshSubmitState();
}
