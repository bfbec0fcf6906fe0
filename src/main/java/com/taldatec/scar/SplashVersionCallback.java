/*
 * After a successful version check, broadcasts "action_update_version" with the version info when
 * the server marks the update as required and its version differs from the app's.
 */
package com.taldatec.scar;

import android.content.Intent;

import network2.StatusCallback;

class SplashVersionCallback implements StatusCallback {
    final SplashActivity activity;

    SplashVersionCallback(SplashActivity activity) {
        this.activity = activity;
            }

    @Override
    public void onSuccess() {
        activity.updateInfo = activity.serverApi.getVersionInfo();
        // Flag 1 alone is not enough: an equal version number sends nothing, and null info skips
        // the check.
        if (activity.updateInfo != null
                && activity.updateInfo.getUpdateFlag() == 1
                && !activity.appVersion.equals(activity.updateInfo.getVersionNo())) {
            Intent intent = new Intent();
            intent.setAction("action_update_version");
            intent.putExtra("extra_version", activity.updateInfo);
            activity.sendBroadcast(intent);
        }
    }

    @Override
    public void onCode(int code) {

    }
}
