package com.taldatec.scar.rentalactivity;

import android.view.View;

class ScanAddPaymentClickListener implements View.OnClickListener {

    final ScanningActivity activity;

    ScanAddPaymentClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The payment step leads to adding a payment method.
        activity.startAddPayment();
    }

}
