/*
 * Ends the splash screen's user refresh. The stored user is either updated from the returned data
 * or cleared and reloaded, and then the splash screen moves on.
 */
package com.taldatec.scar;

import android.content.Intent;

import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SplashRequestCallback implements JsonCallback {
    final SplashActivity activity;

    SplashRequestCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        // On error, the user is reset and goHome is called directly, with no update broadcast and
        // no navigateWhenReady.
        SCarApplication.getInstance().clearUser();
        SCarApplication.getInstance().loadUser();
        activity.goHome();
            }

    @Override
    public void onResponse(JSONObject response) {
        SCarApplication.getInstance().clearUser();
        SCarApplication.getInstance().loadUser();
        Intent intent = new Intent();
        intent.setAction("action_updata_user");
        activity.sendBroadcast(intent);
        activity.navigateWhenReady();
    }

    @Override
    public void onData(JSONObject data) {
        try {
            SCarApplication.getInstance().updateUser(data);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the returned data cannot be parsed, the user falls back to the clear-and-reload
            // path; finally still broadcasts and continues.
            SCarApplication.getInstance().clearUser();
            SCarApplication.getInstance().loadUser();
        } finally {
            Intent intent = new Intent();
            intent.setAction("action_updata_user");
            activity.sendBroadcast(intent);
            activity.navigateWhenReady();
        }
    }
}
