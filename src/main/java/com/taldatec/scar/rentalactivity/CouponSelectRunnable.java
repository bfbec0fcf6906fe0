/*
 * Finishes a coupon pick after CouponItemListener's delay: closes the coupon dialog, copies the
 * selected coupon's money into the order (0 if that fails), and selects the position, or -1 for
 * the type -1 placeholder.
 */
package com.taldatec.scar.rentalactivity;

class CouponSelectRunnable implements Runnable{
	final CouponItemListener listener;
	private final int position;

	CouponSelectRunnable(CouponItemListener listener, int position) {
		super();
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		listener.activity.couponDialog.dismiss();
		try {
			listener.activity.carOrder.couponsMoney = (float) listener.activity.selectedCoupon.getMoney();
		} catch (Exception e) {
			listener.activity.carOrder.couponsMoney = 0;
		}
		listener.activity.selectCoupon(listener.activity.selectedCoupon.type != -1 ? position : -1);
	}
}
