package com.taldatec.scar.rentalactivity;

import android.view.View;

class CarInfoThirdClickListener implements View.OnClickListener {

    final CarInfoActivity activity;

    CarInfoThirdClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes to the same target as the second button: authentication.
        activity.openAuthenticate();
    }

}
