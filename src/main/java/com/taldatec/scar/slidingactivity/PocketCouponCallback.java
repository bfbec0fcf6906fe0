/*
 * Status callback for a SlidingPocketActivity coupon request. On success, it writes the size of
 * the coupon service's list into the count view.
 */
package com.taldatec.scar.slidingactivity;

import network2.StatusCallback;

/**
 * Writes how many coupons the request of the given type returned.
 */
class PocketCouponCallback implements StatusCallback {

	final SlidingPocketActivity activity;
	private final int type;

	PocketCouponCallback(SlidingPocketActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onCode(int code) {

	}

	@Override
	public void onSuccess() {
		// Only type 0 touches the count. A null list leaves the count view unchanged.
		if (type == 0 && activity.couponService.getCoupons() != null) {
			activity.couponCountView.setText(String.valueOf(activity.couponService.getCoupons().size()));
		}
	}
}
