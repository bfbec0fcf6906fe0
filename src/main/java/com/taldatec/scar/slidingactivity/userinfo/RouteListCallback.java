/*
 * Fills the route screen from an order query reply: onData turns each entry of "orderList" into an
 * OrderInfo, stores them in the activity's routes list and hands that list to the adapter. onError
 * and onResponse do nothing.
 */
package com.taldatec.scar.slidingactivity.userinfo;

import com.taldatec.scar.R;

import error.ApiError;

import java.util.ArrayList;

import model.OrderInfo;

import network2.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RouteListCallback implements JsonCallback {

    final UserRouteActivity activity;

    RouteListCallback(UserRouteActivity act) {
        activity = act;
    }

    @Override
    public void onError(ApiError e) {

    }

    @Override
    public void onResponse(JSONObject json) {
    }

    @Override
    public void onData(JSONObject json) {
        try {
            JSONArray orderArray = json.getJSONArray("orderList");
            // A reply without "orderList" throws before this point, leaving the list and adapter
            // untouched.
            if (activity.routes != null) {
                activity.routes.clear();
            } else {
                activity.routes = new ArrayList();
            }
            for (int i = 0; i < orderArray.length(); i++) {
                OrderInfo order = new OrderInfo();
                order.fromJson(orderArray.getJSONObject(i));
                activity.routes.add(order);
            }
            activity.routeAdapter.setRoutes(activity.routes);
            activity.routeAdapter.notifyDataSetChanged();
            // Only an empty reply swaps the loading text for the empty message; with rows, the
            // ListView hides this view.
            if(activity.routes.size() == 0){
            	activity.emptyView.setText(R.string.route_empty);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
