/*
 * Closes the coupon dialog and shows the selected coupon's amount in the discount text.
 * selectedCoupon must be non-null when this runs, because getMoney is called on it.
 */
package com.taldatec.scar.rentalactivity;

import com.taldatec.scar.R;

class BackCarDiscountRunnable implements Runnable {

    final BackCarItemListener host;

    BackCarDiscountRunnable(BackCarItemListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.couponDialog.dismiss();
        host.activity.discountText.setText(host.activity.spanFormatter.format(host.activity.getString(
                R.string.back_car_discount, host.activity.selectedCoupon.getMoney())));
    }
}
