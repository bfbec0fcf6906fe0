/*
 * Drawer arrow drawable for the navigation drawer fragment, fixed to right-to-left drawing so the
 * arrow's direction does not follow the device's layout direction.
 */
package com.taldatec.scar;

import android.content.Context;

import app.drawer.DrawerArrowDrawable;

class RtlDrawerArrow extends DrawerArrowDrawable {

    final NavigationDrawerFragment fragment;

    RtlDrawerArrow(NavigationDrawerFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Always reports right-to-left layout, whatever the device's layout direction.
     */
    @Override
    public boolean isLayoutRtl() {
        return true;
    }
}
