/*
 * On any message, closes the payment-success dialog if one exists, opens the order detail screen
 * with the current order and a back-home flag, then finishes PayActivity.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class PayResultHandler extends Handler {
	final PayActivity activity;

	PayResultHandler(PayActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activity.paySuccessDialog != null) {
			activity.paySuccessDialog.dismiss();
		}
		Intent intent = new Intent(activity.context, OrderDetailActivity.class);
		// Only a real coupon, type 0 or above, overwrites couponsMoney; no selection or the type
		// -1 placeholder leaves the stored value as it is.
		if (activity.selectedCoupon!=null&&activity.selectedCoupon.type >= 0) {// 使用了优惠券传递优惠价格到结算
			activity.carOrder.couponsMoney = (float) activity.selectedCoupon.money;
		}
		intent.putExtra("extra_car", activity.carOrder);
		intent.putExtra("extra_back_home", true);
		activity.startActivity(intent);
		activity.finish();
		
		super.handleMessage(msg);
	}
	

}
