/*
 * Opens the phone dialer with the SOS number from resources, with spaces removed; ACTION_DIAL only
 * fills in the number, and the user still places the call.
 */
package com.taldatec.scar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SosCallListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;

    SosCallListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String phoneNum = fragment.getString(R.string.sos_call_num);
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNum.replace(" ", "")));
        fragment.startActivity(phoneIntent);
    }
}
