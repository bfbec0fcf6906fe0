/*
 * Shows the installed version name, checks on open whether a newer version exists, and lets the
 * user dial the support number or start an update. onCreate reads the version, creates a
 * VersionRepository as the checker, wires the views and writes the version into versionInfoView.
 * It then calls checkVersion, which shows a loading dialog and hands an AboutVersionCallback to
 * the request. onClick reads versionInfo, but no method of this class assigns it, and an update
 * starts only by posting a message to updateHandler.
 */
package com.taldatec.scar.slidingactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import model.VersionChecker;
import model.VersionInfo;
import model.VersionRepository;
import analytics.ActivityTracker;
import app.utils.CommonUtils;
import app.utils.LoadingDialogUtils;

public class SlidingAboutActivity extends Activity implements View.OnClickListener {
	/**
	 * The same TAG goes to the loading dialog and to the version request.
	 */
	private static String TAG = SlidingAboutActivity.class.getSimpleName();
	Context context;
	VersionChecker versionChecker;
	VersionInfo versionInfo;
	String currentVersion;

	/**
	 * The handler is given this activity, and the update message built in onClick is sent to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new AboutUpdateHandler(this);
	TextView versionInfoView;
	View versionPicView;

	/**
	 * Overriding finish gives the right_exit animation to every way out of this screen, including
	 * the back button and onBack.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.right_exit);
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.back_btn)).setText(R.string.title_section6);
		versionPicView = findViewById(R.id.version_pic);
		findViewById(R.id.call_view).setOnClickListener(this);
		versionInfoView = (TextView) findViewById(R.id.version_info);
		findViewById(R.id.version_update).setOnClickListener(this);
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// One Intent is created for every click, but only the call_view branch uses it.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
		case R.id.version_update :
			// An update is offered only when versionInfo, its local URL and its version number are
			// all non-null and the number differs from currentVersion. For example, "1.2" against
			// an installed "1.2" shows the toast, and any null does too. The comparison is an
			// exact string match, so "1.2.0" against "1.2" counts as different.
			if (versionInfo != null && versionInfo.getLocalUrl() != null && versionInfo.getVersionNo() != null && !versionInfo.getVersionNo().equals(currentVersion)) {
				Bundle data = new Bundle();
				data.putString("updateInfo", versionInfo.getVersionNo());
				data.putString("programUrl", versionInfo.getLocalUrl());
				// The Bundle carries the version number under updateInfo and the URL under
				// programUrl, and what 0 marks the message for updateHandler.
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				updateHandler.sendMessage(msg);
			} else {
				CommonUtils.showToast(context, R.string.version_newest_info);
			}
			break;
		case R.id.call_view:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			final String callNum = getString(R.string.call_num);
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + callNum));
			startActivity(intent);
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_about);
		// context must be set before checkVersion and onClick, which read it for the dialog text
		// and the toast.
		context = this;
		// currentVersion must exist before checkVersion sends it and before onClick compares
		// against it.
		currentVersion = SCarApplication.getInstance().getVersionName();
		versionChecker = new VersionRepository();
		initViews();
		versionInfoView.setText(currentVersion);
		checkVersion();
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ActivityTracker.onResume(this);
	}

	private void checkVersion() {
		LoadingDialogUtils.showLoadingDialog(this, TAG, context.getString(R.string.version_checking));
		versionChecker.checkVersion("weibus", currentVersion, new AboutVersionCallback(this), TAG);
	}
}
