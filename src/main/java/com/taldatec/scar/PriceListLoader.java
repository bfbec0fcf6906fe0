package com.taldatec.scar;

import error.ApiError;
import model.PriceInfo;
import network2.JsonCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PriceListLoader implements JsonCallback {
    final HomeActivity activity;

    PriceListLoader(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onError(ApiError apiError) {

    }

    @Override
    public void onResponse(JSONObject jsonObject) {

    }

    /**
     * Only the first entry of "priceList" is used, and an empty array leaves activity.priceRules
     * unchanged. A missing key throws JSONException, which is only logged.
     */
    @Override
    public void onData(JSONObject jsonObject) {
        try {
            JSONArray priceList = jsonObject.getJSONArray("priceList");
            if (priceList != null && priceList.length() > 0) {
                activity.priceRules = new PriceInfo();
                activity.priceRules.fromJson(priceList.getJSONObject(0));
                activity.showPriceRulesDialog(activity.priceRules);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

    }
}
