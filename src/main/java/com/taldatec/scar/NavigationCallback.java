/*
 * Callbacks the navigation drawer uses to report selection, open, close and refresh to its host.
 */
package com.taldatec.scar;

public interface NavigationCallback {

    public void onNavigationDrawerItemSelected(String menuTitle);
    public void onDrawerClosed();
    public void onDrawerOpened();
    public void refreshHomeData();
}
