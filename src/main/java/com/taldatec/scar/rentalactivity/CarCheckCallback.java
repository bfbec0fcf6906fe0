/*
 * Handles the car-check reply for CarCheckActivity, and every outcome closes the loading dialog.
 * Only onData moves on.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Intent;

import com.taldatec.scar.SCarApplication;

import error.ApiError;
import network2.JsonCallback;
import app.utils.LoadingDialogUtils;

import org.json.JSONObject;

class CarCheckCallback implements JsonCallback {

    final CarCheckActivity activity;

    CarCheckCallback(CarCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        LoadingDialogUtils.dismissLoadingDialog();
    }

    @Override
    public void onResponse(JSONObject response) {
        LoadingDialogUtils.dismissLoadingDialog();
    }

    @Override
    public void onData(JSONObject data) {
        LoadingDialogUtils.dismissLoadingDialog();
        // When the check is not confirmed, the order goes to BackCarActivity with extra_car_change
        // set to true. When it is confirmed, the current user's order is cleared and the screen
        // simply closes.
        if (!activity.confirmed) {
            Intent intent = new Intent();
            intent.setClass(activity, BackCarActivity.class);
            intent.putExtra("extra_car", activity.order);
            intent.putExtra("extra_car_change", true);
            activity.startActivity(intent);
            activity.finish();
        } else {
            SCarApplication.getInstance().getCurrentUser().clearOrder();
            activity.finish();
        }
    }

}
