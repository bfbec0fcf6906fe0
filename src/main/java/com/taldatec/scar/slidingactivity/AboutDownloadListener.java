/*
 * Dialog button handler for the update offer that sends the user to the download page.
 */
package com.taldatec.scar.slidingactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the download address of the newer version.
 */
class AboutDownloadListener implements DialogInterface.OnClickListener {

	final SlidingAboutActivity activity;
	private final String programUrl;

	AboutDownloadListener(SlidingAboutActivity activity, String programUrl) {
		this.activity = activity;
		this.programUrl = programUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog first, so it is not left open behind the viewer.
		dialog.dismiss();
		// ACTION_VIEW lets the system choose an app for the address; if no app can handle it,
		// startActivity throws.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(programUrl)));
	}
}
