/*
 * Close button handler that finishes the web activity on any click of its view.
 */
package com.taldatec.scar;

import android.view.View;

class WebCloseListener implements View.OnClickListener {
    final WebActivity activity;

    WebCloseListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
