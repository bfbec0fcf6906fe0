/*
 * Fills the back-car screen's coupon list from a server reply and shows the default discount.
 * onData rebuilds activity.coupons from CouponInfoList, adds a placeholder entry with type -1 and
 * zero money, then picks the first entry as selectedCoupon and writes the discount amount and
 * coupon count into two text views. Errors and raw responses are ignored, and a JSON failure
 * leaves an empty list and no selection.
 */
package com.taldatec.scar.rentalactivity;

import com.taldatec.scar.R;

import error.ApiError;
import model.Coupon;
import network2.JsonCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BackCarCouponCallback implements JsonCallback {

    final BackCarActivity activity;

    BackCarCouponCallback(BackCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
    }

    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onData(JSONObject data) {
        if (activity.coupons != null) {
            activity.coupons.clear();
        }
        activity.coupons = new ArrayList<>();

        try {
            // The server time is read before the coupon array, so it is already stored on the
            // activity even if the array turns out to be missing.
            activity.systemTime = (String) data.get("SystemCurrentTime");
            JSONArray jsonArray = data.getJSONArray("CouponInfoList");
            for (int i = 0; i < jsonArray.length(); i++) {
                Coupon coupon = new Coupon();
                coupon.fromJson(jsonArray.getJSONObject(i));
                activity.coupons.add(coupon);
            }
            // The placeholder always goes last, so index 0 is a real coupon whenever the server
            // sent at least one.
            Coupon noCoupon = new Coupon();
            noCoupon.type = -1;
            noCoupon.setId("无优惠券");
            noCoupon.setMoney(0.0);
            activity.coupons.add(noCoupon);
            // A size of 1 means the server list was empty and only the placeholder is present, so
            // the list is emptied and both texts show 0.
            if (activity.coupons.size() == 1) {
                // 无优惠券可选
                activity.coupons.clear();
                activity.selectedCoupon = null;
                activity.discountText.setText(activity.spanFormatter.format(activity.getString(
                        R.string.back_car_discount, 0)));
                activity.discountNumberText.setText(activity.getString(
                        R.string.back_car_discount_number, 0));
            } else {
                activity.selectedCoupon = activity.coupons.get(0);
                activity.discountText.setText(activity.spanFormatter.format(activity.getString(
                        R.string.back_car_discount, activity.selectedCoupon.getMoney())));
                // The count leaves out the placeholder: three server coupons give a list of four
                // and show 3.
                activity.discountNumberText.setText(activity.getString(
                        R.string.back_car_discount_number, activity.coupons.size() - 1));
            }
        } catch (JSONException e) {
            activity.coupons.clear();
            activity.selectedCoupon = null;
            e.printStackTrace();
        }
    }

}
