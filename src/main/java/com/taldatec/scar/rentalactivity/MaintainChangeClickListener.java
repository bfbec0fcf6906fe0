/*
 * Button handler in the maintenance dialog that closes the dialog and then finishes
 * CarInfoActivity, through the runnable that built it.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;

class MaintainChangeClickListener implements View.OnClickListener {

    final MaintainDialogRunnable host;

    MaintainChangeClickListener(MaintainDialogRunnable host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.dialog.dismiss();
        host.activity.finish();
    }

}
