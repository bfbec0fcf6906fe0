/*
 * Keeps the tab bar in step with the order pager, and fetches the order again while its account
 * number is missing.
 */
package com.taldatec.scar.rentalactivity;

import android.support.v4.view.ViewPager;

import com.taldatec.scar.SCarApplication;

class OrderPageChangeListener implements ViewPager.OnPageChangeListener {

    final OrderInfoActivity activity;
    boolean pending;

    OrderPageChangeListener(OrderInfoActivity activity) {
        this.activity = activity;
        pending = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages map to three tabs by position modulo 3, so page 4 selects tab 1.
        activity.selectTab(position % 3);
        // The query runs on every page change until accountNum holds a non-empty value.
        if (activity.order.accountNum == null || activity.order.accountNum.length() <= 0) {
            activity.queryOrder(SCarApplication.getInstance().getCurrentUser().userId, activity.order.orderNo);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
