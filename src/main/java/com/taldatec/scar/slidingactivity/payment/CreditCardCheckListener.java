/*
 * Copies the checked state of whichever button it listens to onto the activity's agreeCheckBox.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.widget.CompoundButton;

class CreditCardCheckListener implements CompoundButton.OnCheckedChangeListener{

    final CreditCardActivity activity;

    CreditCardCheckListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked notifies listeners only when the state changes, so setting the same value
        // does not loop.
        activity.agreeCheckBox.setChecked(isChecked);
    }
}
