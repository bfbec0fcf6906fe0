/*
 * Dialog button handler for the home screen that just dismisses the dialog and takes no other
 * action for any button.
 */
package com.taldatec.scar;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnClickListener{
    final HomeActivity activity;

    HomeCancelListener(HomeActivity activity) {
        this.activity = activity;
            }

    @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
}
