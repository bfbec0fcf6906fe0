/*
 * A CountDownTimer bound to CarCheckActivity whose onTick and onFinish bodies are empty. The
 * duration and tick interval are passed unchanged to CountDownTimer.
 */
package com.taldatec.scar.rentalactivity;

import android.os.CountDownTimer;

class CarCheckCountdownTimer extends CountDownTimer {

    final CarCheckActivity activity;

    public CarCheckCountdownTimer(CarCheckActivity activity, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

}
