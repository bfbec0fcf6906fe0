/*
 * Forwards a drawer button click to the host's refreshHomeData; when no callbacks object is set,
 * the click is ignored.
 */
package com.taldatec.scar;

import android.view.View;

class DrawerButtonListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;

    DrawerButtonListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callbacks != null)
            fragment.callbacks.refreshHomeData();
    }
}
