/*
 * Copies the checked state of whichever button it listens to onto the activity's agreeCheckBox.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.widget.CompoundButton;

class DepositCheckListener implements CompoundButton.OnCheckedChangeListener{

    final DepositCardActivity activity;

    DepositCheckListener(DepositCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked notifies listeners only on a real change, so copying the same value does not
        // loop.
        activity.agreeCheckBox.setChecked(isChecked);
    }
}
