/*
 * Handles a coupon tap on the return-car screen: stores the tapped coupon as the activity's
 * selection, marks its id in the adapter and redraws the list, then schedules
 * BackCarDiscountRunnable.
 */
package com.taldatec.scar.rentalactivity;

import android.os.Handler;
import android.view.View;

import adapter.OnCouponClickListener;

class BackCarItemListener implements OnCouponClickListener {
    final BackCarActivity activity;

    BackCarItemListener(BackCarActivity activity){
    	this.activity=activity;
    }
    
	@Override
	public void onCouponSelected(View v, int position) {
		  activity.selectedCoupon = activity.coupons.get(position);
		  
		  activity. couponAdapter.setSelectedId(activity .selectedCoupon. getId());
		  activity. couponAdapter.notifyDataSetChanged();
		  // Handler() binds to the calling thread's looper, so the runnable runs on that thread
		  // 300 ms after the tap.
		  new Handler().postDelayed(new BackCarDiscountRunnable(this), 300);
	}

}
