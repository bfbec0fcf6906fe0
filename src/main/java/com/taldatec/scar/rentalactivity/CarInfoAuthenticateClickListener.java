package com.taldatec.scar.rentalactivity;

import android.view.View;

class CarInfoAuthenticateClickListener implements View.OnClickListener {

    final CarInfoActivity activity;

    CarInfoAuthenticateClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This and the guest's licence step both open authentication.
        activity.openAuthenticate();
    }

}
