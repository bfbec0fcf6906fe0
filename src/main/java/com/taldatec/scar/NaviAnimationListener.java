/*
 * End listener for the navigation screen's slide-out animation that settles the distance views
 * once the slide finishes.
 */
package com.taldatec.scar;

import android.view.View;
import android.view.animation.Animation;

class NaviAnimationListener implements Animation.AnimationListener {
    final NaviCustomListener listener;

    NaviAnimationListener(NaviCustomListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing sliding lets onNaviInfoUpdated resume its layout updates.
        listener.activity.sliding = false;

        // A TranslateAnimation only moves where a view is drawn, so the animated start and end
        // views are hidden and the views at the target spots are shown.
        listener.activity.distanceRightView.setVisibility(View.VISIBLE);
        listener.activity.distanceLeftView.setVisibility(View.VISIBLE);

        listener.activity.distanceStartView.setVisibility(View.INVISIBLE);
        listener.activity.distanceEndView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
