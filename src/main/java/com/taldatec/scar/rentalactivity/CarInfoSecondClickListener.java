package com.taldatec.scar.rentalactivity;

import android.view.View;

class CarInfoSecondClickListener implements View.OnClickListener {

    final CarInfoActivity activity;

    CarInfoSecondClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The second and third buttons both open authentication.
        activity.openAuthenticate();
    }

}
