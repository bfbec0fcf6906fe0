/*
 * Counts down on the get-code button. Each tick shows the remaining whole seconds and keeps the
 * button disabled, and at the end the resend label returns and the button is enabled again.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.os.CountDownTimer;

import com.taldatec.scar.R;

class ResendCodeTimer extends CountDownTimer {

    final CreditCardActivity activity;

    public ResendCodeTimer(CreditCardActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText(R.string.reget_ck_code_label1);
        activity.getCodeButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,400 ms shows 59.
        activity.getCodeButton.setText(activity.context.getString(R.string.reget_ck_code_label, millisUntilFinished / 1000));
        activity.getCodeButton.setEnabled(false);
    }
}
