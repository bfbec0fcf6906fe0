/*
 * Starts a direct payment from a server reply. The "info" string is read as URL query parameters
 * and copied field by field into a DirectPayRequestParams, and the order number is also kept on
 * the activity.
 */
package com.taldatec.scar.slidingactivity.payment;

import android.net.Uri;
import android.util.Log;

import com.taldatec.moboplus.MoboPlusService;
import com.taldatec.moboplus.params.DirectPayRequestParams;

import app.utils.UploadConstants;
import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's "info" reply into direct-pay request parameters and hands them, with the
 * activity, to MoboPlusService.startPay. Errors and the raw response are ignored.
 */
class PaymentLaunchCallback implements JsonCallback{

    final ChargeActivity activity;

    PaymentLaunchCallback(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError apiError) {

    }

    @Override
    public void onResponse(JSONObject response) {

    }

    @Override
    public void onData(JSONObject data) {
        DirectPayRequestParams requestParams = new DirectPayRequestParams();
        try {
            // The "info" field is a query string; a dummy base URL lets Uri parse it
            String weburl = "https://www.baidu.com/s?" + data.getString("info");
            Uri uri = Uri.parse(weburl);
            // getQueryParameter returns null for a key that is not in the string, so any absent
            // field reaches the request as null.
            requestParams.platformID = uri.getQueryParameter("platformID");
            requestParams.merchNo = uri.getQueryParameter("merchNo");
            // The order number is stored on the activity and reused as tradeNo, so both hold the
            // same value here.
            activity.orderNo = uri.getQueryParameter("orderNo");
            requestParams.tradeNo = activity.orderNo;
            requestParams.tradeDate = uri.getQueryParameter("tradeDate");
            requestParams.amt = uri.getQueryParameter("amt");
            requestParams.merchUrl = uri.getQueryParameter("merchUrl");
            requestParams.merchParam = uri.getQueryParameter("merchParam");
            requestParams.tradeSummary = uri.getQueryParameter("tradeSummary");
            // The reply's key is "signMsg", while the request field is sigMessage.
            requestParams.sigMessage = uri.getQueryParameter("signMsg");

            // This logging runs only when UploadConstants.debugLog is set, and it prints every
            // request field including the signature.
            if(UploadConstants.debugLog){
                Log.e("","params:" + requestParams.platformID);
                Log.e("","params:" + requestParams.merchNo);
                Log.e("","tradeNo:" + requestParams.tradeNo);
                Log.e("","tradeDate:" + requestParams.tradeDate);
                Log.e("","amt:" + requestParams.amt);
                Log.e("","merchUrl:" + requestParams.merchUrl);
                Log.e("","merchParam:" + requestParams.merchParam);
                Log.e("","tradeSummary:" + requestParams.tradeSummary);
                Log.e("","sigMessage:" + requestParams.sigMessage);
            }

            MoboPlusService.startPay(activity, requestParams);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
