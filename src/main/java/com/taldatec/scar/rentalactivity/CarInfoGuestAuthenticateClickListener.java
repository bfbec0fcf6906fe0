/*
 * Click handler for the guest's licence step on the car info screen; a click opens authentication
 * through the activity.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;

class CarInfoGuestAuthenticateClickListener implements View.OnClickListener {

    final CarInfoActivity activity;

    CarInfoGuestAuthenticateClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes to the same target as CarInfoAuthenticateClickListener: authentication.
        activity.openAuthenticate();
    }

}
