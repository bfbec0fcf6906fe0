/*
 * Dialog button on the home screen that closes the dialog and then opens the device location
 * settings, whatever button index is passed.
 */
package com.taldatec.scar;

import android.content.DialogInterface;

import app.utils.CommonUtils;

class HomeSettingsListener implements DialogInterface.OnClickListener{
    final HomeActivity activity;

    HomeSettingsListener(HomeActivity activity) {
        this.activity = activity;
            }

    @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            CommonUtils.openLocationSettings(activity);
    }
}
