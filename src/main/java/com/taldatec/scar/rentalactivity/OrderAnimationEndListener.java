/*
 * Swaps two views when an animation ends. hideView becomes INVISIBLE and keeps its layout space,
 * while showView becomes VISIBLE. Start and repeat events are ignored.
 */
package com.taldatec.scar.rentalactivity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class OrderAnimationEndListener implements AnimationListener {

    final OrderInfoActivity activity;
    private final View hideView;
    private final View showView;

    OrderAnimationEndListener(OrderInfoActivity activity, View hideView, View showView) {
        this.activity = activity;
        this.hideView = hideView;
        this.showView = showView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hideView.setVisibility(View.INVISIBLE);
        showView.setVisibility(View.VISIBLE);
    }

}
