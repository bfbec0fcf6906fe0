/*
 * Replaces SelectPOIActivity's stations and map markers from a pointList reply, then moves the
 * camera over the new points. Old markers are taken off the map and destroyed before the new ones
 * are built.
 */
package com.taldatec.scar.rentalactivity;

import com.amap.api.maps.model.Marker;

import error.ApiError;
import model.Station;
import network2.JsonCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class POIListCallback implements JsonCallback {

    final SelectPOIActivity activity;

    POIListCallback(SelectPOIActivity activity) {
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
            JSONArray pointList = data.getJSONArray("pointList");
            // The loop below adds to activity.stations, so the activity must already have created
            // that list before this reply arrives.
            if (activity.stations != null) {
                activity.stations.clear();
                activity.stations = new ArrayList<>();
            }
            // Each old marker is removed from the map and destroyed before the list is dropped, so
            // no stale markers stay on the map.
            if (activity.stationMarkers != null && activity.stationMarkers.size() > 0) {
                for (int i = 0; i < activity.stationMarkers.size(); i++) {
                    Marker marker = activity.stationMarkers.get(i);
                    marker.remove();
                    marker.destroy();
                }
                activity.stationMarkers.clear();
                activity.stationMarkers = new ArrayList<>();
            }
            // Stations and markers are appended in the same order, so index i in one list matches
            // index i in the other.
            for (int i = 0; i < pointList.length(); i++) {
                Station station = new Station();
                station.fromJson(pointList.getJSONObject(i));
                activity.stations.add(station);
                Marker marker = activity.createMarker(station);
                activity.stationMarkers.add(marker);
            }
            // The camera moves after all markers exist, and this also happens when pointList is
            // empty.
            activity.moveCameraToPoints();
        } catch (JSONException e) {
            // A parse error part way through keeps the stations and markers added so far and skips
            // the camera move.
            e.printStackTrace();
        }
    }

}
