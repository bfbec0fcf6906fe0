/*
 * Passes the tapped list position straight to the drawer fragment's selectPosition, which does the
 * selection work.
 */
package com.taldatec.scar;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawerFragment fragment;

    DrawerItemClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.selectPosition(position);

    }
}
