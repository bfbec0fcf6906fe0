/*
 * Camera-move callback for SelectPOIActivity whose cancel and finish handlers are empty, so
 * neither outcome triggers anything.
 */
package com.taldatec.scar.rentalactivity;

import com.amap.api.maps.AMap.CancelableCallback;

class POICameraCallback implements CancelableCallback {

    final SelectPOIActivity activity;

    POICameraCallback(SelectPOIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

}
