/*
 * Positive dialog button on the home screen that dismisses the dialog before opening the device's
 * location settings through CommonUtils.
 */
package com.taldatec.scar;

import android.content.DialogInterface;

import app.utils.CommonUtils;

class HomeSettingsPositiveListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeSettingsPositiveListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        CommonUtils.openLocationSettings(activity);
    }
}
