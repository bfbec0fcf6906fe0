/*
 * Closes the activity's mainDialog when the view it is attached to is clicked; nothing else
 * happens.
 */
package com.taldatec.scar;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final HomeActivity activity;

    DismissPopupListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        activity.mainDialog.dismiss();
    }
}
