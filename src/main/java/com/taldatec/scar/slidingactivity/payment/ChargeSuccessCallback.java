/*
 * Closes the charge screen after a successful charge. Each outcome closes the loading dialog, and
 * a data reply updates the current user's balance and returns RESULT_OK with extra_charge_state
 * set to true.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.app.Activity;
import android.content.Intent;

import com.taldatec.scar.SCarApplication;

import app.utils.LoadingDialogUtils;
import error.ApiError;
import network2.JsonCallback;

import org.json.JSONObject;

class ChargeSuccessCallback implements JsonCallback {

    final ChargeActivity activity;

    ChargeSuccessCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError apiError) {
        LoadingDialogUtils.dismissLoadingDialog();
    }

    @Override
    public void onResponse(JSONObject response) {
        LoadingDialogUtils.dismissLoadingDialog();
    }

    @Override
    public void onData(JSONObject data) {
        LoadingDialogUtils.dismissLoadingDialog();
        // A missing or non-numeric "money" value is ignored and the balance keeps its old value.
        // The result is still sent and the activity still finishes.
        try {
            String money = data.getString("money");
            SCarApplication.getInstance().getCurrentUser().account = Float.parseFloat(money);
        } catch (Exception e) {

        }

        Intent intent = new Intent();
        intent.putExtra("extra_charge_state", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
