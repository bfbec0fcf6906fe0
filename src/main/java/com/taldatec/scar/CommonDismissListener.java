/*
 * Dialog button handler that just dismisses the dialog it was clicked in, whatever button index
 * arrives.
 */
package com.taldatec.scar;

import android.content.DialogInterface;

class CommonDismissListener implements DialogInterface.OnClickListener {
    final CommonReceiver receiver;

    CommonDismissListener(CommonReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
