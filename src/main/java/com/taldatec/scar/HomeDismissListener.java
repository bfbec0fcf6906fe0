/*
 * Dismisses the home screen dialog it is attached to, behaving like HomeCancelListener whichever
 * button is pressed.
 */
package com.taldatec.scar;

import android.content.DialogInterface;

class HomeDismissListener implements DialogInterface.OnClickListener{
    final HomeActivity activity;

    HomeDismissListener(HomeActivity activity) {
        this.activity = activity;
            }

    @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
}
