/*
 * Runnable that asks the activity to load the balance of the current user, reading the user id
 * each time it runs.
 */
package com.taldatec.scar.slidingactivity.payment;

import com.taldatec.scar.SCarApplication;

class RemainderRefreshTask implements Runnable {

    final RemainderActivity activity;

    RemainderRefreshTask(RemainderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadRemainder(SCarApplication.getInstance().getCurrentUser().userId);
    }
}
