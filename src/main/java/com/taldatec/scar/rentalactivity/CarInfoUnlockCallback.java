/*
 * Handles the unlock reply for CarInfoActivity. On data it plays an alert, builds an OrderInfo for
 * the car, makes it the user's current order and moves on to CarCheckActivity.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Intent;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import error.ApiError;
import model.OrderInfo;
import network2.JsonCallback;
import app.utils.LoadingDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CarInfoUnlockCallback implements JsonCallback {

    final CarInfoActivity activity;

    CarInfoUnlockCallback(CarInfoActivity activity) {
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
        activity.playAlert();
        OrderInfo order = new OrderInfo();
        // carId comes from the car on screen and is set before fromJson runs on the reply.
        order.carId = activity.car.carId;
        try {
            order.fromJson(data);
            SCarApplication.getInstance().getCurrentUser().setCurrentOrder(order);

            Intent intent = new Intent();
            intent.setClass(activity, CarCheckActivity.class);
            intent.putExtra("extra_car", order);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.left_enter, 0);
            // Result 1 goes back to whichever activity started this screen for a result, such as
            // ScanningActivity through ScanCarInfoCallback.
            activity.setResult(1);
            activity.finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
