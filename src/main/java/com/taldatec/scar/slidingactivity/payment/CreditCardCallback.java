/*
 * Fills the activity's existing cardInfo object from a card info reply. Errors and raw responses
 * are ignored, and a parse failure only prints its stack trace.
 */
package com.taldatec.scar.slidingactivity.payment;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CreditCardCallback implements JsonCallback{

    final CreditCardActivity activity;

    CreditCardCallback(CreditCardActivity activity) {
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
        try {
            activity.cardInfo.fromJson(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
