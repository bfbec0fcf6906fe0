package com.taldatec.scar.rentalactivity;

import android.view.View;

class ScanConfirmClickListener implements View.OnClickListener {

    final ScanningActivity activity;

    ScanConfirmClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Confirm starts authentication, the same entry point retry uses.
        activity.startAuthentication();
    }

}
