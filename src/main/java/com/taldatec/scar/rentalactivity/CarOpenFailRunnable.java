/*
 * When run, it checks whether the user's latitude or longitude is still not positive. If so, it
 * stops waiting for location, closes the loading dialog and shows a failure toast. With both
 * coordinates positive it does nothing.
 */
package com.taldatec.scar.rentalactivity;

import android.widget.Toast;

import app.utils.LoadingDialogUtils;

class CarOpenFailRunnable implements Runnable {

    final CarInfoActivity activity;

    CarOpenFailRunnable(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!((activity.userLatitude > 0) && (activity.userLongitude > 0))) {
            activity.waitingForLocation = false;
            LoadingDialogUtils.dismissLoadingDialog();
            Toast.makeText(activity, "开门失败, 请重试!", Toast.LENGTH_LONG).show();
        }
    }

}
