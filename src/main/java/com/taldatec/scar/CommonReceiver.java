/*
 * Broadcast receiver that runs exitListener on "action_exit" and, on "action_update_version",
 * reads a VersionInfo extra and shows an update dialog. The context from onReceive is stored so
 * showUpdateDialog, and the dialog listeners that receive this receiver, can use it.
 */
package com.taldatec.scar;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import model.VersionInfo;

public class CommonReceiver extends BroadcastReceiver {
	Context context;
	VersionInfo versionInfo;

	private TaskCallback exitListener;

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The default message from resources is used when the version has no content text.
		String content = context.getString(R.string.version_content);
		if (versionInfo != null && versionInfo.getContent() != null) {
			content = versionInfo.getContent();
		}
		builder.setMessage(content);
		builder.setTitle(versionInfo.getVersionNo());
		// an update flag of 1 means the update cannot be postponed
		if (versionInfo.getUpdateFlag() != 1) {
			builder.setNegativeButton(R.string.btn_update_not_now, new CommonDismissListener(this));
		}

		builder.setPositiveButton(context.getString(R.string.btn_update_now), new CommonUpdateListener(this));
		builder.setOnKeyListener(new CommonKeyListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();

		// Both checks run for every broadcast; with no exitListener set, the exit action is
		// ignored.
		if (action.equals("action_exit") && exitListener != null) {
			exitListener.onComplete();
		}

		if (action.equals("action_update_version")) {
			versionInfo = (VersionInfo) intent.getSerializableExtra("extra_version");
			// A missing extra shows no dialog.
			if (versionInfo != null) {
				showUpdateDialog();
			}
		}
	}
}
