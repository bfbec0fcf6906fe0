/*
 * Camera-animation callback for the home map; finishing or cancelling an animation triggers no
 * action.
 */
package com.taldatec.scar;

import com.amap.api.maps.AMap;

class CameraCallback implements AMap.CancelableCallback {
    final HomeActivity activity;

    CameraCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }
}
