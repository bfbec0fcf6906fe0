/*
 * Stores the account wallet from the reply and reapplies the chosen coupon on the pay screen;
 * errors and raw responses are ignored.
 */
package com.taldatec.scar.rentalactivity;

import error.ApiError;
import model.AccountWallet;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class AccountQueryCallback implements JsonCallback {
  final PayActivity activity;

  AccountQueryCallback(PayActivity activity) {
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
		// The new wallet replaces the old one before parsing, so a parse failure leaves it in
		// place and skips selectCoupon.
		activity.wallet = new AccountWallet();
		try {
			activity.wallet.fromJson(data);
			activity.selectCoupon(activity.selectedCouponIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
   }
}
