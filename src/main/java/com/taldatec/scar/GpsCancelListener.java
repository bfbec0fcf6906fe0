/*
 * Cancel button for the GPS prompt that closes the dialog and leaves location settings unopened,
 * so GPS stays off.
 */
package com.taldatec.scar;

import android.content.DialogInterface;

class GpsCancelListener implements DialogInterface.OnClickListener {
    final GpsHandler handler;

    GpsCancelListener(GpsHandler handler) {
        this.handler = handler;
            }

    @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
    }
}
