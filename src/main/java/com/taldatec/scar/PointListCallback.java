/*
 * Rebuilds the home map's station markers from the server's point list. Old stations and markers
 * are cleared, each new station gets a marker, and the camera is fitted to the new markers.
 */
package com.taldatec.scar;

import com.amap.api.maps.model.Marker;

import model.Station;
import error.ApiError;
import network2.JsonCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PointListCallback implements JsonCallback {
    final HomeActivity activity;

    PointListCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onError(ApiError error) {

    }

    @Override
        public void onResponse(JSONObject response) {


    }

    @Override
        public void onData(JSONObject jobj) {

        try {

            // A missing key throws into the catch block before anything is cleared, so the
            // previous markers stay.
            JSONArray jsonArray = jobj.getJSONArray("pointList");
            if(activity.poiList != null){
                activity.poiList.clear();
                activity.poiList = new ArrayList<Station>();
            }
            // Each marker is removed from the map and destroyed before the list is replaced, so no
            // old marker lingers on screen.
            if(activity.routePois != null && activity.routePois.size() > 0){
                for (int i = 0; i < activity.routePois.size(); i++) {
                    activity.routePois.get(i).remove();
                    activity.routePois.get(i).destroy();
                }
                activity.routePois.clear();
                activity.routePois = new ArrayList<Marker>();
            }

            // A malformed entry stops the loop partway: earlier markers stay added and
            // fitCameraToMarkers is skipped.
            for (int i = 0; i < jsonArray.length(); i++) {

                Station st = new Station();
                st.fromJson(jsonArray.getJSONObject(i));
                activity.poiList.add(st);
                //加入引导点
                Marker mk = activity.createMarker(st);
                activity.routePois.add(mk);
            }
            activity.fitCameraToMarkers();
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
