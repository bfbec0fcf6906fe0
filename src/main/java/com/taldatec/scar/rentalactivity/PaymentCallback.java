/*
 * Handles the reply to a payment request from PayActivity. Errors and non-data responses make the
 * activity the pay button's listener again, close the loading dialog, show the failure dialog and
 * set payStatus to 3. For the creditcard and account channels, ResponseHandler checks the reply:
 * success notifies the order status, shows the success dialog and sets payStatus to 2, and failure
 * follows the error path. Any other channel passes the reply as a charge to WXPayEntryActivity and
 * waits for its result under request code 1.
 */
package com.taldatec.scar.rentalactivity;

import android.content.ComponentName;
import android.content.Intent;

import error.ApiError;
import network2.JsonCallback;
import app.utils.LoadingDialogUtils;
import app.utils.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentCallback implements JsonCallback {
  final PayActivity activity;

  PaymentCallback(PayActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onError(ApiError error) {
	// Making the activity the pay button's listener again lets the user retry.
	activity.payButton.setOnClickListener(activity);
    LoadingDialogUtils.dismissLoadingDialog();
    activity.showPayFailDialog();
    activity.payStatus = 3;
  }
  @Override
  public void onResponse(JSONObject result) {
    activity.payButton.setOnClickListener(activity);
    LoadingDialogUtils.dismissLoadingDialog();
    activity.showPayFailDialog();
    activity.payStatus = 3;
  }

  @Override
  public void onData(JSONObject data) {
        if (activity.payChannel.equals("creditcard")
                || activity.payChannel.equals("account")) {
          activity.payButton.setOnClickListener(activity);
          LoadingDialogUtils.dismissLoadingDialog();
          boolean success = ResponseHandler.handleResponse(data);
          if (success) {
            try {
              JSONObject result = data.getJSONObject("data");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            activity.notifyOrderStatus(activity.carOrder.orderNo, activity.payChannel);
            activity.showPaySuccessDialog();
            activity.payStatus = 2;
          } else {
            activity.showPayFailDialog();
            activity.payStatus = 3;
          }

        } else {
          Intent intent = new Intent();
          String packageName = activity.getPackageName();
          // The target class is resolved inside this app's own package, under its wxapi
          // subpackage.
          ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
          intent.setComponent(componentName);
          intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data.toString());
          activity.startActivityForResult(intent, 1);
        }
  }

}
