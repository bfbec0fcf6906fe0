package com.taldatec.scar.rentalactivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Follows the same rule as the maintenance dialog: only its buttons can close it.
 */
class CarInfoKeyListener implements DialogInterface.OnKeyListener {

    final CarInfoDialogRunnable host;

    CarInfoKeyListener(CarInfoDialogRunnable host) {
        this.host = host;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consume the back key so the dialog cannot be dismissed with it
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            // Any other key gets the dialog's normal handling.
            return false;
        }
    }

}
