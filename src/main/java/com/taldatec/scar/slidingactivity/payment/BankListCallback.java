/*
 * Handles the reply to a bank list request. Every outcome closes the loading dialog, and a data
 * reply is turned into BankCard objects that replace the contents of the activity's bank adapter.
 */
package com.taldatec.scar.slidingactivity.payment;

import app.utils.LoadingDialogUtils;
import error.ApiError;
import log.Logger;
import model.BankCard;
import network2.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BankListCallback implements JsonCallback{

    final ShowSupportBankActivity activity;

    BankListCallback(ShowSupportBankActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onError(ApiError apiError) {
        LoadingDialogUtils.dismissLoadingDialog();
    }

    @Override
    public void onResponse(JSONObject response) {
        LoadingDialogUtils.dismissLoadingDialog();
    }

    @Override
    public void onData(JSONObject data) {
        LoadingDialogUtils.dismissLoadingDialog();
        try {
            List<BankCard> bankList = new ArrayList<BankCard>();
            // A missing or malformed "bankList" array throws JSONException, which is only logged,
            // so the adapter keeps its previous cards.
            JSONArray bankArray = data.getJSONArray("bankList");
            for (int i = 0; i < bankArray.length(); i++) {
                JSONObject bankObj = bankArray.getJSONObject(i);
                BankCard bank = new BankCard();
                bank.fromJson(bankObj);
                bankList.add(bank);
            }
            // The parsed list replaces the adapter's cards as a whole, and notifyDataSetChanged
            // makes the list view redraw with them.
            activity.bankAdapter.setCards(bankList);
            activity.bankAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Logger.log("-" + e.toString());
        }
    }
}
