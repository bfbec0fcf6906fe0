package com.taldatec.scar.slidingactivity;

import android.view.View;

import app.utils.LoadingDialogUtils;
import network2.StatusCallback;

/**
 * Keeps the checked version on the screen; the "new" mark shows when it differs from the
 * installed one.
 */
class AboutVersionCallback implements StatusCallback {

	final SlidingAboutActivity activity;

	AboutVersionCallback(SlidingAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCode(int code) {
		LoadingDialogUtils.dismissLoadingDialog();
	}

	@Override
	public void onSuccess() {
		LoadingDialogUtils.dismissLoadingDialog();
		activity.versionInfo = activity.versionChecker.getVersionInfo();
		boolean newer = activity.versionInfo != null && activity.versionInfo.getVersionNo() != null && !activity.versionInfo.getVersionNo().equals(activity.currentVersion);
		activity.versionPicView.setVisibility(newer ? View.VISIBLE : View.GONE);
	}
}
