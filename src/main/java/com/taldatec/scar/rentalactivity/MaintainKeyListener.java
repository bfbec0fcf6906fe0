package com.taldatec.scar.rentalactivity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MaintainKeyListener implements DialogInterface.OnKeyListener {

    final MaintainDialogRunnable host;

    MaintainKeyListener(MaintainDialogRunnable host) {
        this.host = host;
    }

    /**
     * Returning true marks the key as handled. False lets the dialog process it normally.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consume the back key so the dialog cannot be dismissed with it
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }

}
