package com.taldatec.scar.rentalactivity;

import android.os.Message;
import android.widget.AbsListView;

class POIinfoScrollListener implements AbsListView.OnScrollListener {

    final POIinfoActivity activity;

    POIinfoScrollListener(POIinfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Runs on every scroll callback and posts one message each time the check passes.
        float scrollY = activity.getListScrollY();
        if (!(scrollY <= 0) || !(scrollY >= activity.scrollRange)) {
            // Scale between 1 and 6 by how far the offset is below the range
            Float zoom = 1 + (activity.scrollRange - scrollY) * 5 / activity.scrollRange;
            // E.g. a range of 1000 and a value of 400 give 1 + 600 * 5 / 1000 = 4. Values past
            // the range fall below 1 and become 1.
            zoom = (zoom < 1) ? 1 : zoom;
            Message msg = new Message();
            msg.obj = zoom;
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

}
