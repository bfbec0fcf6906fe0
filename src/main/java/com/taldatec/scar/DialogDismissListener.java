/*
 * Closes the home activity's mainDialog, whichever view was clicked and whichever dialog holds
 * that view.
 */
package com.taldatec.scar;

import android.view.View;

class DialogDismissListener implements View.OnClickListener{
    final HomeActivity activity;

    DialogDismissListener(HomeActivity activity) {
        this.activity = activity;
            }

    @Override
        public void onClick(View v) {
            activity.mainDialog.dismiss();
        }
}
