/*
 * Contract for fetching coupons asynchronously and then reading the last list and server time.
 */
package model;

import java.util.List;

import network2.StatusCallback;

public interface CouponListProvider {
    void fetchCoupons(String userId, int status, StatusCallback callback, String tag);

    List getCoupons();

    String getSystemTime();
}
