/*
 * Handles taps on the identity panel's action icon, chosen by the view's string tag. "delete"
 * stops any unfinished identity upload and resets the saved real-name state to status 0 with
 * idcardPath cleared; "reUpload" sets status 3 and starts a new "idcard" UploadTask from the saved
 * idcardPath. Either way the state is saved before the screen is redrawn.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import android.os.AsyncTask;
import android.view.View;

import model.UploadState;

import app.upload.UploadTask;

 class IdentityClickListener implements View.OnClickListener{
	//身份证
	final UserAuthenticateActivity activity;
	
	IdentityClickListener(UserAuthenticateActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		// Reloaded first so changes build on the saved copy, not on a stale field.
		activity.preUpload = (UploadState) activity.app.loadSerializable("pre_upload");
		if (tag.equals("delete")) {
			if(activity.identityTask != null && activity.identityTask.getStatus() != AsyncTask.Status.FINISHED){
				activity.identityTask.cancel(true);
			}
			activity.preUpload.setRealNameStatus(0);
			activity.preUpload.setRealNameChecked(false);
			activity.preUpload.setIdcardPath(null);
			// Also clears drivercardPath, the field submitApplication sends as the identity image.
			activity.preUpload.setDrivercardPath(null);
			activity.app.saveSerializable("pre_upload", activity.preUpload);
			activity.refreshIdentityState();
			activity.refreshNoticeState();
		} else if (tag.equals("reUpload")) {
			activity.preUpload.setRealNameStatus(3);
			activity.preUpload.setRealNameChecked(false);
			activity.app.saveSerializable("pre_upload", activity.preUpload);
			activity.identityPanel.showUploadState(activity.preUpload.getRealNameStatus());
			activity.identityTask = new UploadTask(activity.preUpload.getIdcardPath(),"idcard",
					"/upload/upload", activity.identityPanel,activity.submitStateListener);
			activity.identityTask.execute();
		}
		activity.submitStateListener.refreshSubmitState();
	}
	
}
