/*
 * Loads bill records for the balance screen. Each outcome closes the loading dialog, and a data
 * reply is parsed into a BillRecord whose list is passed to the activity's adapter.
 */
package com.taldatec.scar.slidingactivity.payment;

import app.utils.LoadingDialogUtils;
import error.ApiError;
import model.BillRecord;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RemainderLoadCallback implements JsonCallback {

    final RemainderActivity activity;

    RemainderLoadCallback(RemainderActivity activity) {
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
        BillRecord records = new BillRecord();
        try {
            // If parsing throws JSONException, the adapter keeps its current records and only the
            // stack trace is printed.
            records.fromJson(data);
            activity.adapter.setRecords(records.getList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
