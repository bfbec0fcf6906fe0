package com.taldatec.scar.rentalactivity;

import android.view.View;

class ScanRetryClickListener implements View.OnClickListener {

    final ScanningActivity activity;

    ScanRetryClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Retry restarts authentication, the same action as confirm.
        activity.startAuthentication();
    }

}
