/*
 * Opens WebActivity on a fixed pricing page when clicked, passing the page address and a title as
 * extras.
 */
package com.taldatec.scar;

import android.content.Intent;
import android.view.View;

class PriceLinkClickListener implements View.OnClickListener {
    final HomeActivity activity;

    PriceLinkClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, WebActivity.class);
        intent.putExtra("extra_web_url", "http://www.pricing.example/price.html");
        // The extra holds the string resource id as an int, not resolved text.
        intent.putExtra("extra_web_title", R.string.web_title_4);
        activity.startActivity(intent);
    }
}
