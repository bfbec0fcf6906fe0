/*
 * Stores the wallet data from a payment info reply on the activity and redraws its list. Errors
 * and raw responses are ignored.
 */
package com.taldatec.scar.slidingactivity.payment;

import error.ApiError;
import model.AccountWallet;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentInfoCallback implements JsonCallback {

    final PaymentActivity activity;

    PaymentInfoCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError apiError) {

    }

    @Override
    public void onResponse(JSONObject response) {

    }

    @Override
    public void onData(JSONObject data) {
        // A fresh AccountWallet replaces accountData before parsing, so a JSONException leaves the
        // new object in place and skips refreshList.
        activity.accountData = new AccountWallet();
        try {
            activity.accountData.fromJson(data);
            activity.refreshList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
