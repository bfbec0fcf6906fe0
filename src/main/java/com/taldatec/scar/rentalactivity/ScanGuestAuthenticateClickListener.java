/*
 * Click handler for the guest's licence step on the scanning screen; a click starts authentication
 * through the scanning activity.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;

class ScanGuestAuthenticateClickListener implements View.OnClickListener {

    final ScanningActivity activity;

    ScanGuestAuthenticateClickListener(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts authentication, the same entry point ScanAuthenticateClickListener uses.
        activity.startAuthentication();
    }

}
