/*
 * Handles the server's activity-list reply for the home screen. The first entry becomes the
 * activity's banner. It is offered in a dialog only if its id is not already in the "#"-joined
 * list of shown ids kept in application storage under "tag_activity". The error and plain-response
 * callbacks take no action.
 */
package com.taldatec.scar;

import model.Banner;
import error.ApiError;
import network2.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActivityListCallback implements JsonCallback {
    final HomeActivity activity;

    ActivityListCallback(HomeActivity activity) {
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


            // getJSONArray throws when the key is missing, which lands in the catch block and
            // skips the banner entirely; only the first entry of a non-empty array is used.
            JSONArray jsonArray = jobj.getJSONArray("activityList");
            if (jsonArray != null && jsonArray.length() > 0) {
                activity.adInfo = new Banner();
                activity.adInfo.fromJson(jsonArray.getJSONObject(0));
                boolean showAd = true;
                //比对id
                String shownIds = (String) SCarApplication.getInstance().loadSerializable("tag_activity");
                // Example: stored "a#b" with banner id "c" becomes "a#b#c", which is saved, and
                // the dialog is shown; banner id "b" matches an entry, so nothing is saved and no
                // dialog appears.
                if (shownIds != null) {

                    String[] ids = shownIds.split("#");
                    boolean shown = false;
                    for (int i = 0; i < ids.length; i++) {
                        if (activity.adInfo.bannerId.equals(ids[i])) {
                            shown = true;
                            showAd = false;
                            break;
                        }
                    }
                    if (!shown) {

                        if (ids.length == 0) {
                            shownIds = activity.adInfo.bannerId;
                        } else {
                            shownIds += "#" + activity.adInfo.bannerId;
                        }


                    }
                } else {
                    shownIds = activity.adInfo.bannerId;
                }

                // The id list is written back only when the dialog is about to show, so a banner
                // is recorded as shown when it is displayed.
                if (showAd)
                    SCarApplication.getInstance().saveSerializable("tag_activity", shownIds);

                if (showAd)
                    activity.showAdDialog(activity.adInfo);
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
