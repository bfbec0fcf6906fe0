/*
 * Click handler that only delegates to CarInfoActivity.openAddPayment and keeps no state besides
 * the activity reference.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;

class CarInfoAddPaymentClickListener implements View.OnClickListener {

    final CarInfoActivity activity;

    CarInfoAddPaymentClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddPayment();
    }

}
