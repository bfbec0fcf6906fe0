/*
 * Button handler in the car-info dialog that closes the dialog and then finishes CarInfoActivity,
 * reaching both through the runnable that built it.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;

class CarInfoChangeClickListener implements View.OnClickListener {

    final CarInfoDialogRunnable host;

    CarInfoChangeClickListener(CarInfoDialogRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.dialog.dismiss();
        host.activity.finish();
    }

}
