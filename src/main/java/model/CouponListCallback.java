/*
 * Delivers coupon query results to a CouponListLoader. onData replaces the loader's list with
 * coupons parsed from "CouponInfoList", stores "SystemCurrentTime" and then calls onSuccess;
 * onResponse passes the response's "code" to onCode. onError does nothing, so the status callback
 * hears nothing when the request fails.
 */
package model;

import error.ApiError;
import network2.JsonCallback;
import network2.StatusCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CouponListCallback implements JsonCallback {
    private final StatusCallback callback;
    final CouponListLoader owner;

    CouponListCallback(CouponListLoader couponListLoader, StatusCallback callback) {
        this.owner = couponListLoader;
        this.callback = callback;
    }

    @Override
    public void onError(ApiError error) {
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (this.callback != null) {
            try {
                // A missing or non-integer code is only printed, and onCode is not called.
                this.callback.onCode(jsonObject.getInt("code"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onData(JSONObject jsonObject) {
        if (this.owner.coupons != null) {
            this.owner.coupons.clear();
        }
        // The new list is in place before parsing, so a JSONException part way through leaves a
        // partial or empty list, yet onSuccess still runs.
        this.owner.coupons = new ArrayList();
        try {
            JSONArray couponList = jsonObject.getJSONArray("CouponInfoList");
            this.owner.systemTime = (String) jsonObject.get("SystemCurrentTime");
            for (int i = 0; i < couponList.length(); i++) {
                Coupon c = new Coupon();
                c.fromJson(couponList.getJSONObject(i));
                this.owner.coupons.add(c);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }
}
