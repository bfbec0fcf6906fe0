/*
 * Receives JSON results for a BindPayActivity. On data it hides that activity's progress view and
 * shows its result view, and errors and raw responses are ignored.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.view.View;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONObject;

class BindPayCallback implements JsonCallback {
    final BindPayActivity activity;

    BindPayCallback(BindPayActivity act) {
        activity = act;
    }

    @Override
    public void onData(JSONObject data) {
        activity.progressView.setVisibility(View.GONE);
        activity.resultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(ApiError error) {

    }

    @Override
    public void onResponse(JSONObject data) {

    }
}
