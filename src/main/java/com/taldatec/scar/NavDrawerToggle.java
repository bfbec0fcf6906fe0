/*
 * Drawer toggle for the navigation fragment. After the base toggle updates its indicator, it
 * records that the user has opened the drawer and reports open and close events to the host
 * callbacks.
 */
package com.taldatec.scar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import app.drawer.DrawerArrowDrawable;
import app.drawer.DrawerToggle;

class NavDrawerToggle extends DrawerToggle {
    final NavigationDrawerFragment fragment;

    NavDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, DrawerArrowDrawable drawerArrow, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerArrow, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // The fragment may be detached while the drawer moves; returning early avoids calling
        // getActivity or the callbacks on a fragment that is no longer added.
        if (!fragment.isAdded()) {
            return;
        }
        // The learned flag is saved once, to the default preferences under
        // "navigation_drawer_learned"; apply writes it asynchronously.
        if (!fragment.learnedDrawer) {
            fragment.learnedDrawer = true;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            sp.edit().putBoolean("navigation_drawer_learned", true).apply();
        }
        if (fragment.callbacks != null)
            fragment.callbacks.onDrawerOpened();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (!fragment.isAdded()) {
            return;
        }

        // Closing the drawer tells the host onDrawerClosed; opening it calls onDrawerOpened.
        if(fragment.callbacks!=null)
            fragment.callbacks.onDrawerClosed();
    }
}
