/*
 * Click handler that opens the Baidu Map app on a place search within a 10000 radius of the user's
 * start point, then closes the owning dialog.
 */
package com.taldatec.scar;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.net.URISyntaxException;

class BaiduMapClickListener implements View.OnClickListener {
    final HomeActivity activity;
    private final Dialog dialog;

    BaiduMapClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
            }

    @Override
    public void onClick(View v) {

                if (activity.isPackageInstalled(activity, "com.baidu.BaiduMap")) {
                    try {
                        // Intent.getIntent parses the intent: URI, so the scheme and target
                        // package come from the trailing #Intent;...;end section; a parse failure
                        // is only logged.
                        Intent intent = Intent
                                .getIntent("intent://map/place/search?query=加油站&location=" + activity.startPoint.getLatitude() + "," + activity.startPoint.getLongitude() + "&radius=10000&src=" + activity.getString(R.string.app_name) + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        activity.startActivity(intent);
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                    // Dismissal comes after the try block, so the dialog closes even when parsing
                    // failed, but only when the app is installed.
                    dialog.dismiss();

                }

    }
}
