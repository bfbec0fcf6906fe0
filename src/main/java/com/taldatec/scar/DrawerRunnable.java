/*
 * Runnable that makes the drawer toggle sync its indicator with the drawer's current open or
 * closed state.
 */
package com.taldatec.scar;

class DrawerRunnable implements Runnable {
    final NavigationDrawerFragment fragment;

    DrawerRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
