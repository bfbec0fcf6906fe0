/*
 * Click handler that passes the user's start point to the Amap app as a nearby search for a fixed
 * keyword, then closes the dialog it belongs to.
 */
package com.taldatec.scar;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AmapClickListener implements View.OnClickListener {
    final HomeActivity activity;
    private final Dialog dialog;

    AmapClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
            }

    @Override
    public void onClick(View v) {

                // When the app is not installed, nothing happens and the dialog stays open;
                // setPackage limits the view request to that one app.
                if (activity.isPackageInstalled(activity, "com.autonavi.minimap")) {
                    String uri = "androidamap://arroundpoi?sourceApplication=" + activity.getString(R.string.app_name) + "&keywords=加油站&lat=" + activity.startPoint.getLatitude() + "&lon=" + activity.startPoint.getLongitude() + "&dev=0";
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                    intent.setPackage("com.autonavi.minimap");
                    activity.startActivity(intent);
                    dialog.dismiss();

                }

    }
}
