/*
 * Handles the route-planning reply on the home screen. The server's coordinates become the end
 * point, or the selected marker's position does when they are absent, before the activity
 * calculates the route.
 */
package com.taldatec.scar;

import android.widget.Toast;

import com.amap.api.navi.model.NaviLatLng;

import app.utils.LoadingDialogUtils;
import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same as HomeNavCallback except fromScanning becomes false and calculateRoute gets true.
 */
class HomeRouteCallback implements JsonCallback {
    final HomeActivity activity;

    HomeRouteCallback(HomeActivity activity) {
        this.activity = activity;
            }

    @Override

        public void onError(ApiError error) {
            LoadingDialogUtils.dismissLoadingDialog();
            String err = "导航失败 ,请检查网络";
            Toast toast = Toast.makeText(activity, err, Toast.LENGTH_LONG);
            toast.show();

    }

    @Override
        public void onResponse(JSONObject response) {

            // A plain response only closes the loading dialog; no route is calculated from it.
            LoadingDialogUtils.dismissLoadingDialog();

    }

    @Override
        public void onData(JSONObject jobj) {
            String lat = "";
            String lng = "";

        try {
            lat = jobj.getString("lat");
            lng = jobj.getString("lng");

        } catch (JSONException e) {
            e.printStackTrace();

        }

        // An empty or missing value for either key sends both coordinates to the marker fallback;
        // a JSONException on lat skips reading lng entirely.
        if(lat== null || lat.length()==0 ||lng== null || lng.length()==0) {
            activity.endPoint = new NaviLatLng(activity.selectedMarker.getPosition().latitude, activity.selectedMarker.getPosition().longitude);
        } else {
            activity.endPoint = new NaviLatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        }

            activity.fromScanning = false;
            activity.calculateRoute(true);


    }
}
