package com.taldatec.scar.rentalactivity;

import android.view.View;

class CarInfoFirstClickListener implements View.OnClickListener {

    final CarInfoActivity activity;

    CarInfoFirstClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The first step's button opens the add-payment screen.
        activity.openAddPayment();
    }

}
