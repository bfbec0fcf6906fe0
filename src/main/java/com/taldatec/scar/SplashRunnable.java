/*
 * Runnable that moves the splash screen on by calling its goHome method.
 */
package com.taldatec.scar;

class SplashRunnable implements Runnable {
    final SplashActivity activity;

    SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goHome();
    }
}
