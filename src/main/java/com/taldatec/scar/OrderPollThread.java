/*
 * Polls the current user's order once a minute until something else sets the activity's active
 * flag to true. Clearing the flag first restarts polling on each run, and an interrupt only cuts
 * one wait short.
 */
package com.taldatec.scar;

class OrderPollThread extends Thread {
    final HomeActivity activity;

    OrderPollThread(HomeActivity activity) {
        this.activity = activity;
            }

    @Override
    public void run() {
        activity.active = false;

        while (!activity.active) {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            activity.queryOrder(SCarApplication.getInstance().getCurrentUser().userId, SCarApplication.getInstance().getCurrentUser().currentOrder.orderNo);
        }
        super.run();
    }


}
