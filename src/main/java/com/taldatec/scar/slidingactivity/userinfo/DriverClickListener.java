/*
 * Handles taps on the driver panel's action icon, chosen by the view's string tag. "delete" stops
 * any unfinished driver upload and resets the saved driver state to status 0, with studentcardPath
 * and realNamePath cleared; "reUpload" sets status 3 and starts a new "drivercard" UploadTask from
 * the saved studentcardPath. Either way the state is saved before the screen is redrawn.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import android.os.AsyncTask;
import android.view.View;

import model.UploadState;

import app.upload.UploadTask;

 class DriverClickListener implements View.OnClickListener{
	//驾驶证
	final UserAuthenticateActivity activity;
	
	DriverClickListener(UserAuthenticateActivity act){
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		// Reloaded first so changes build on the saved copy, not on a stale field.
		activity.preUpload = (UploadState) activity.app.loadSerializable("pre_upload");
		if (tag.equals("delete")) {
			if(activity.driverTask != null && activity.driverTask.getStatus() != AsyncTask.Status.FINISHED){
				activity.driverTask.cancel(true);
			}
			activity.preUpload.setDriverStatus(0);
			activity.preUpload.setDriverChecked(false);
			activity.preUpload.setStudentcardPath(null);
			activity.preUpload.setRealNamePath(null);
			activity.app.saveSerializable("pre_upload", activity.preUpload);
			activity.refreshDriverState();
			activity.refreshNoticeState();
		} else if (tag.equals("reUpload")) {
			activity.preUpload.setDriverStatus(3);
			activity.preUpload.setDriverChecked(false);
			activity.app.saveSerializable("pre_upload", activity.preUpload);
			activity.driverPanel.showUploadState(activity.preUpload.getDriverStatus());
			activity.driverTask = new UploadTask(
					activity.preUpload.getStudentcardPath(),
					"drivercard", "/upload/upload", 
					activity.driverPanel,activity.submitStateListener);
			activity.driverTask.execute();
		}
		// Runs for any tag, even one matching neither branch.
		activity.submitStateListener.refreshSubmitState();
	}
}
