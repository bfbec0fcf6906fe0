/*
 * Handler that checks GPS whenever any message arrives. If GPS is off, it prompts the user with a
 * dialog whose OK button opens the location settings.
 */
package com.taldatec.scar;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import app.utils.CommonUtils;

class GpsHandler extends Handler {
    final HomeActivity activity;

    GpsHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Nothing is shown while GPS is on; each message received while it is off builds and shows
        // a new dialog.
        if (!CommonUtils.isGpsEnabled(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.alertdialog_gps_msg));
            builder.setTitle("GPS");
            builder.setNegativeButton(R.string.btn_cancel, new GpsCancelListener(this));
            builder.setPositiveButton(activity.getString(R.string.btn_ok), new GpsOkListener(this));
            builder.create().show();
        }
    }
}
