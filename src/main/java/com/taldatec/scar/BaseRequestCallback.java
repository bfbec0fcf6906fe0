/*
 * Finishes a user-refresh request for any BaseActivity. The success paths store the returned user
 * data, broadcast "action_updata_user" so listeners reload it, and call onSetup; the error path
 * only calls onSetup.
 */
package com.taldatec.scar;

import android.content.Intent;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class BaseRequestCallback implements JsonCallback {
    final BaseActivity activity;

    BaseRequestCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onError(ApiError error) {
            activity.onSetup();
    }

    @Override
        public void onResponse(JSONObject response) {
            Intent intent = new Intent();
            intent.setAction("action_updata_user");
            activity.sendBroadcast(intent);
            activity.onSetup();
    }

    @Override
        public void onData(JSONObject data) {
            try {
                SCarApplication.getInstance().updateUser(data);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                Intent intent = new Intent();
                intent.setAction("action_updata_user");
                activity.sendBroadcast(intent);
                activity.onSetup();
            }
    }
}
