/*
 * Fills PayActivity's coupon list from a server reply, appends a placeholder entry meaning no
 * coupon, and auto-selects the coupon that findBestCoupon picks for the order total, writing its
 * value into the order's couponsMoney. Only onData acts; errors and raw responses are ignored.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;

import java.util.ArrayList;

import error.ApiError;
import model.Coupon;
import network2.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponListCallback implements JsonCallback {
  final PayActivity activity;

  CouponListCallback(PayActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onError(ApiError error) {
    
  }
  @Override
  public void onResponse(JSONObject result) {
    
  }
  @Override
  public void onData(JSONObject data) {
	  if (activity.coupons != null) {
          activity.coupons.clear();
        }
        // The old list is cleared before being replaced, so anything still holding it sees an
        // empty list.
        activity.coupons = new ArrayList<Coupon>();
        try {
          // Stores the reply's server time on the activity before the coupon list is read.
          activity.systemTime = (String) data.get("SystemCurrentTime");
          JSONArray ja = data.getJSONArray("CouponInfoList");
          for (int i = 0; i < ja.length(); i++) {
            JSONObject jsonObject = ja.getJSONObject(i);
            Coupon c = new Coupon();
            c.fromJson(jsonObject);
            activity.coupons.add(c);
          }
          // The coupon button is shown only when the server returned at least one coupon.
          if (ja == null || ja.length() == 0) {// 没有获得任何优惠券
            activity.couponButton.setVisibility(View.GONE);
          } else {
            activity.couponButton.setVisibility(View.VISIBLE);
          }
          // The placeholder has type -1, which CouponSelectRunnable and PayResultHandler treat as
          // no coupon, and money 0; it always ends up last in the list.
          Coupon c = new Coupon();// “无优惠券”
          c.type = -1;
          c.setId("无优惠券");
          c.setMoney(0);
          activity.coupons.add(c);

          // A size of 1 means only the placeholder is present, so the list is emptied and
          // selectCoupon(-1) clears the selection.
          if (activity.coupons.size() == 1) {// 没有任何优惠券
            activity.coupons.clear();
            activity.selectedCoupon = null;
            activity.selectCoupon(-1);
          } else {
            // A negative index means nothing was chosen, and the discount is reset to 0; the index
            // goes to selectCoupon either way.
            int bestIndex = activity.findBestCoupon(activity.coupons, activity.carOrder.totalMoney);
            if (bestIndex >= 0) {
              // Select the best coupon automatically.
              activity.selectedCoupon = activity.coupons.get(bestIndex);
              activity.carOrder.couponsMoney = (float) activity.selectedCoupon.getMoney();
            } else {
              activity.selectedCoupon = null;
              activity.carOrder.couponsMoney = 0;
            }
            activity.selectCoupon(bestIndex);
          }
        } catch (JSONException e) {
          // A parse failure empties the list and drops the selection; couponsMoney keeps its
          // previous value.
          activity.coupons.clear();
          activity.selectedCoupon = null;
          e.printStackTrace();
        }
  }

}
