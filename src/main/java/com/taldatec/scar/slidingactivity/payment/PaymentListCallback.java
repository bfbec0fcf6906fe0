/*
 * On a successful reply, puts the activity's edit button back to the "edit" tag with the edit
 * label and removes the list's item click handler. Errors and raw responses change nothing.
 */
package com.taldatec.scar.slidingactivity.payment;

import com.taldatec.scar.R;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONObject;

class PaymentListCallback implements JsonCallback {

    final PaymentActivity activity;

    PaymentListCallback(PaymentActivity activity) {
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
        activity.editButton.setTag("edit");
        activity.editButton.setText(R.string.edit_label);
        activity.listView.setOnItemClickListener(null);
    }
}
