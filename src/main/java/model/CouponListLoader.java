/*
 * Posts a coupon query for a user and status to "/coupons/query"; CouponListCallback writes the
 * results into the package-visible fields. getCoupons and getSystemTime return null until the
 * first successful response arrives.
 */
package model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network2.ApiRequest;
import network2.StatusCallback;

public class CouponListLoader implements CouponListProvider {
    List coupons = null;
    String systemTime = null;

    @Override
    public List getCoupons() {
        return this.coupons;
    }

    @Override
    public void fetchCoupons(String userId, int status, StatusCallback callback, String tag) {
        Map<String, String> requstMap = new HashMap<>();
        requstMap.put("userId", userId);
        // The body map holds strings, so the status is sent as text, e.g. 2 becomes "2".
        requstMap.put("status", String.valueOf(status));
        ApiRequest.postJson("/coupons/query", requstMap, new CouponListCallback(this, callback), tag);
    }

    @Override
    public String getSystemTime() {
        return this.systemTime;
    }
}
