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


            JSONArray jsonArray = jobj.getJSONArray("activityList");
            // Only the first entry of activityList is considered.
            if (jsonArray != null && jsonArray.length() > 0) {
                activity.adInfo = new Banner();
                activity.adInfo.fromJson(jsonArray.getJSONObject(0));
                boolean showAd = true;
                //比对id
                String tagActivies = (String) SCarApplication.getInstance().loadSerializable("tag_activity");
                if (tagActivies != null) {

                    String[] lst = tagActivies.split("#");
                    boolean isShowed = false;
                    for (int i = 0; i < lst.length; i++) {
                        if (activity.adInfo.bannerId.equals(lst[i])) {
                            isShowed = true;
                            showAd = false;
                            break;
                        }
                    }
                    // E.g. stored a#b and new id c saves a#b#c and shows the dialog; an id already
                    // stored saves nothing and shows nothing.
                    if (!isShowed) {

                        if (lst.length == 0) {
                            tagActivies = activity.adInfo.bannerId;
                        } else {
                            tagActivies += "#" + activity.adInfo.bannerId;
                        }


                    }
                } else {
                    tagActivies = activity.adInfo.bannerId;
                }

                // The id is saved before the dialog opens.
                if (showAd)
                    SCarApplication.getInstance().saveSerializable("tag_activity", tagActivies);

                if (showAd)
                    activity.showAdDialog(activity.adInfo);
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
