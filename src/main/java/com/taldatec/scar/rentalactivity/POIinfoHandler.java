/*
 * Redraws the two POI text lines using the zoom value that POIinfoScrollListener sends in msg.obj,
 * and stores that value as defaultZoom. Both lines format the POI's car and slot counts together
 * with that value through spanBuilder.
 */
package com.taldatec.scar.rentalactivity;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;

import com.taldatec.scar.R;

class POIinfoHandler extends Handler {

    final POIinfoActivity activity;

    POIinfoHandler(POIinfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            // obj must be a Float. The scroll listener sends values clamped to at least 1.
            activity.defaultZoom = (Float) msg.obj;
            Spannable usedNumText = activity.spanBuilder.format(activity.getString(R.string.poi_usecarnum, ""
                    + String.valueOf(activity.defaultZoom), "" + activity.poi.usedCarNum));
            Spannable carInfoText = activity.spanBuilder.format(activity.getString(R.string.poi_carinfo, "" + activity.poi.totalCarNum,
                    "" + activity.poi.totalSlots, "" + String.valueOf(activity.defaultZoom)));
            activity.useCarNumView.setText(usedNumText);
            activity.carInfoView.setText(carInfoText);
            super.handleMessage(msg);
        }
    }

}
