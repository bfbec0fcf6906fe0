package com.taldatec.scar.slidingactivity;

import app.utils.LoadingDialogUtils;
import network2.StatusCallback;

/**
 * State 0 fills the usable list and shows the footer; state 3 fills the outdated list. The
 * loader's list is copied, because the loader clears it on its next request.
 */
class CouponLoadCallback implements StatusCallback {

	final SlidingCouponActivity activity;
	private final int state;

	CouponLoadCallback(SlidingCouponActivity activity, int state) {
		this.activity = activity;
		this.state = state;
	}

	@Override
	public void onCode(int code) {
		LoadingDialogUtils.dismissLoadingDialog();
	}

	@Override
	public void onSuccess() {
		LoadingDialogUtils.dismissLoadingDialog();
		activity.couponAdapter.setCurrentDate(activity.couponService.getSystemTime());
		if (state == 0) {
			activity.usableCoupons.clear();
			activity.usableCoupons.addAll(activity.couponService.getCoupons());
			activity.couponAdapter.setCoupons(activity.usableCoupons);
			activity.showFooter();
		} else if (state == 3) {
			activity.outdatedCoupons.clear();
			activity.outdatedCoupons.addAll(activity.couponService.getCoupons());
			activity.couponAdapter.setCoupons(activity.outdatedCoupons);
		}
	}
}
