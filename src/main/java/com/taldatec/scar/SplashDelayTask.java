/*
 * Delayed task that moves the splash screen on to the home screen through goHome.
 */
package com.taldatec.scar;

class SplashDelayTask implements Runnable {
    final SplashActivity activity;

    SplashDelayTask(SplashActivity activity) {
        this.activity = activity;
            }

    @Override
    public void run() {
        activity.goHome();
    }
}
