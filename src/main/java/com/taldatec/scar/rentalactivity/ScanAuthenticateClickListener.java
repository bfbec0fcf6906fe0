package com.taldatec.scar.rentalactivity;

import android.view.View;

class ScanAuthenticateClickListener implements View.OnClickListener {

    final ScanningActivity activity;

    ScanAuthenticateClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts authentication, the same action as the guest's licence step.
        activity.startAuthentication();
    }

}
