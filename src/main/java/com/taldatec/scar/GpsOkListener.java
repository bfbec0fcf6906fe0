/*
 * OK button for the GPS prompt that closes the dialog first, then opens the location settings
 * screen through the owning handler's activity.
 */
package com.taldatec.scar;

import android.content.DialogInterface;

import app.utils.CommonUtils;

class GpsOkListener implements DialogInterface.OnClickListener {
    final GpsHandler handler;

    GpsOkListener(GpsHandler handler) {
        this.handler = handler;
            }

    @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            CommonUtils.openLocationSettings(handler.activity);
    }
}
