/*
 * Handles the opinion submission: every outcome closes the loading dialog, and only success
 * returns to HomeActivity.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Intent;

import com.taldatec.scar.HomeActivity;
import com.taldatec.scar.R;

import error.ApiError;
import network2.JsonCallback;
import app.utils.LoadingDialogUtils;

import org.json.JSONObject;

class OpinionSubmitCallback implements JsonCallback {

    final OpinionActivity activity;

    OpinionSubmitCallback(OpinionActivity activity) {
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

        Intent intent = new Intent(activity, HomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity in the
        // task before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // The enter and exit animations override the defaults for this transition back.
        activity.overridePendingTransition(R.anim.left_enter, R.anim.right_exit);
        activity.finish();
    }

}
