package com.taldatec.scar;

import android.widget.Toast;

import com.amap.api.navi.model.NaviLatLng;

import app.utils.LoadingDialogUtils;
import error.ApiError;
import network2.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the navigation end point; unlike HomeRouteCallback it marks fromScanning true and passes
 * false to calculateRoute.
 */
class HomeNavCallback implements JsonCallback {
    final HomeActivity activity;

    HomeNavCallback(HomeActivity activity) {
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

            LoadingDialogUtils.dismissLoadingDialog();

    }

    @Override
        public void onData(JSONObject jobj) {
            String sx = "";
            String sy = "";

        // getString throws on a missing key, leaving that coordinate empty.
        try {
            sx = jobj.getString("lat");
            sy = jobj.getString("lng");

        } catch (JSONException e) {
            e.printStackTrace();

        }

        // Either coordinate empty means the selected marker's position is used instead.
        if(sx== null || sx.length()==0 ||sy== null || sy.length()==0){
            activity.endPoint = new NaviLatLng(activity.selectedMarker.getPosition().latitude, activity.selectedMarker.getPosition().longitude);
        }else {
            activity.endPoint = new NaviLatLng(Double.parseDouble(sx), Double.parseDouble(sy));
        }

            activity.fromScanning = true;
            activity.calculateRoute(false);


    }
}
