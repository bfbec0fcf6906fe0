/*
 * Refreshes OrderInfoActivity from an order-list reply, taking only the first entry of orderList
 * and redrawing the order and bill views. An empty list leaves the screen unchanged, and errors
 * and raw responses are ignored.
 */
package com.taldatec.scar.rentalactivity;

import error.ApiError;
import model.OrderInfo;
import network2.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListCallback implements JsonCallback {

    final OrderInfoActivity activity;

    OrderListCallback(OrderInfoActivity activity) {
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
        try {
            JSONArray jsonArray = data.getJSONArray("orderList");
            if (jsonArray.length() != 0) {
                if (activity.order == null) {
                    activity.order = new OrderInfo();
                }
                // Keep the pay message across the refresh
                String payMessage = "";
                // The message is read before fromJson and written back after it, so a non-empty
                // local message wins over whatever the parse leaves there.
                if (activity.order.payMessage != null && activity.order.payMessage.length() > 0) {
                    payMessage = activity.order.payMessage;
                }
                activity.order.fromJson(jsonArray.getJSONObject(0));
                if (payMessage != null && payMessage.length() > 0) {
                    activity.order.payMessage = payMessage;
                }
                activity.showOrderInfo(activity.order);
                activity.showBillInfo(activity.order);
            }
        } catch (JSONException e) {
            // On a parse failure the order and bill views are not redrawn.
            e.printStackTrace();
        }
    }

}
