/*
 * Handles the car lookup after a scan. On data it builds a Car from the reply and opens
 * CarInfoActivity for a result. On an error or a raw response it closes the loading dialog and
 * restarts the camera preview so scanning can go on.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Intent;
import android.widget.Toast;

import com.taldatec.scar.R;

import error.ApiError;
import model.Car;
import network2.JsonCallback;
import app.utils.LoadingDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ScanCarInfoCallback implements JsonCallback {

    final ScanningActivity activity;
    private final String carNo;

    ScanCarInfoCallback(ScanningActivity activity, String carNo) {
        this.activity = activity;
        this.carNo = carNo;
    }

    @Override
    public void onError(ApiError error) {
        LoadingDialogUtils.dismissLoadingDialog();

        // Only the error path shows a toast, but both this path and onResponse restart the
        // preview.
        Toast.makeText(activity, "网络请求超时,请重试", Toast.LENGTH_LONG).show();
        activity.restartPreview();
    }

    @Override
    public void onResponse(JSONObject response) {
        LoadingDialogUtils.dismissLoadingDialog();
        activity.restartPreview();
    }

    @Override
    public void onData(JSONObject data) {
        LoadingDialogUtils.dismissLoadingDialog();

        Car car = new Car();
        try {
            // The scanned number becomes carId before parsing, and CarInfoUnlockCallback later
            // copies it into the order.
            car.carId = carNo;
            car.fromJson(data);

            Intent intent = new Intent();
            intent.setClass(activity, CarInfoActivity.class);
            intent.putExtra("extra_car", car);
            activity.startActivityForResult(intent, 65537);
            activity.overridePendingTransition(R.anim.left_enter, 0);
        } catch (JSONException e) {
            // On a parse failure nothing opens and the preview is not restarted.
            e.printStackTrace();
        }
    }

}
