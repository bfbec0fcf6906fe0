/*
 * Completes adding a card. Each outcome closes the loading dialog, and a success reply sets the
 * current user's payStatus to 1, shows a success toast and closes the screen.
 */
package com.taldatec.scar.slidingactivity.payment;

import app.utils.CommonUtils;
import app.utils.LoadingDialogUtils;

import com.taldatec.scar.R;
import com.taldatec.scar.SCarApplication;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONObject;

class CreditCardAddCallback implements JsonCallback{
    final CreditCardActivity activity;

    CreditCardAddCallback(CreditCardActivity activity) {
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
        // payStatus is changed on the shared user object from SCarApplication, not on any field of
        // the activity.
        SCarApplication.getInstance().getCurrentUser().payStatus = 1;

        CommonUtils.showToast(activity.context, R.string.success_add_pay);
        activity.finish();
    }
}
