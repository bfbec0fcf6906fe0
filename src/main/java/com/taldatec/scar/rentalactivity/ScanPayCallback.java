/*
 * Finishes the pay step after a scan. On data it updates activity.rentalCar from the reply, marks
 * it status 3, stores it as the user's current order and leaves the scan screen. On an error or a
 * raw response it closes the loading dialog and restarts the preview instead.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Intent;
import android.widget.Toast;

import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import error.ApiError;
import network2.JsonCallback;
import app.utils.LoadingDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ScanPayCallback implements JsonCallback {

    final ScanningActivity activity;

    ScanPayCallback(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        LoadingDialogUtils.dismissLoadingDialog();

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

        try {
            // rentalCar must already exist on the activity, and the reply updates it in place.
            activity.rentalCar.fromJson(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } finally {
            // Runs even when parsing failed: store the order and leave this screen
            activity.rentalCar.status = 3;
            // The same rentalCar object becomes the current order and is also sent on to
            // PayActivity below.
            SCarApplication.getInstance().getCurrentUser().setCurrentOrder(activity.rentalCar);

            // A positive total opens PayActivity with the order. A total of 0.0 or less skips
            // payment and returns to HomeActivity.
            if (activity.rentalCar.totalMoney > 0) {
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("extra_car", activity.rentalCar);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity.getApplicationContext(),
                        HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
            // Both branches share this transition and finish the scan screen.
            activity.overridePendingTransition(R.anim.left_enter, 0);
            activity.finish();
        }
    }

}
