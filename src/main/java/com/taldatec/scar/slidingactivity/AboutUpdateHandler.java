package com.taldatec.scar.slidingactivity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.taldatec.scar.R;

/**
 * Message 0 carries "updateInfo" (the newer version) and "programUrl" (its download address):
 * it offers the update, and the download opens through ACTION_VIEW.
 */
class AboutUpdateHandler extends Handler {

	final SlidingAboutActivity activity;

	AboutUpdateHandler(SlidingAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			String programUrl = msg.getData().getString("programUrl");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(msg.getData().getString("updateInfo"));
			builder.setMessage(R.string.version_content);
			builder.setNegativeButton(R.string.btn_update_not_now, null);
			builder.setPositiveButton(R.string.btn_update_now, new AboutDownloadListener(activity, programUrl));
			builder.create().show();
		}
	}
}
