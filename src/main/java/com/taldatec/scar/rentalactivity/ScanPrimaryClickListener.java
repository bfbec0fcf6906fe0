package com.taldatec.scar.rentalactivity;

import android.view.View;

class ScanPrimaryClickListener implements View.OnClickListener {

    final ScanningActivity activity;

    ScanPrimaryClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The primary button leads to adding a payment method.
        activity.startAddPayment();
    }

}
