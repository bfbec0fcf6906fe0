/*
 * Leaves the picker when the back control is tapped: it runs the activity's back handling and then
 * finishes it.
 */
package com.taldatec.scar.mediapicker;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MediaPickerActivity activity;

    BackClickListener(MediaPickerActivity mediaPickerActivity) {
        this.activity = mediaPickerActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
        activity.finish();
    }
}
