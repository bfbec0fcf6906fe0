/*
 * Opens WebActivity on a page bundled in the app's assets, passing the URL and a title as extras.
 * The title extra carries the int resource id, not resolved text, so WebActivity has to resolve
 * it.
 */
package com.taldatec.scar.rentalactivity;

import android.content.Intent;
import android.view.View;

import com.taldatec.scar.R;
import com.taldatec.scar.WebActivity;

class CarAgreementClickListener implements View.OnClickListener {

    final CarInfoActivity activity;

    CarAgreementClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, WebActivity.class);
        intent.putExtra("extra_web_url", "file:///android_asset/zucheagreement.html");
        intent.putExtra("extra_web_title", R.string.web_title_1);
        activity.startActivity(intent);
    }

}
