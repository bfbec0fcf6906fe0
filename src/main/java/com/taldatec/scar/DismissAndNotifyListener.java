package com.taldatec.scar;

import android.view.View;

class DismissAndNotifyListener implements View.OnClickListener {
    final HomeActivity activity;

    DismissAndNotifyListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        activity.notPayDialog.dismiss();
        // Message 0 reaches payHandler 200 ms after the dialog is closed.
        activity.payHandler.sendEmptyMessageDelayed(0, 200);
    }
}
