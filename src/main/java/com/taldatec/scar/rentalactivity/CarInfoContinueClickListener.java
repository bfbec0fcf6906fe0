/*
 * Button handler in the car-info dialog that only dismisses the dialog and leaves CarInfoActivity
 * open underneath.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;

class CarInfoContinueClickListener implements View.OnClickListener {

    final CarInfoDialogRunnable host;

    CarInfoContinueClickListener(CarInfoDialogRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.dialog.dismiss();
    }

}
