/*
 * Listens to AMap navigation events for the custom navigation screen; only navigation-info updates
 * change the UI. Each update keeps the longest remaining distance seen as the route length, shows
 * the remaining distance and turns covered progress into layout heights and a growing action
 * button, in steps of at least 2 percent. At 10 percent it starts one-time slide and fade
 * animations.
 */
package com.taldatec.scar;

import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.utils.CommonUtils;
import app.utils.UploadConstants;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;

class NaviCustomListener implements AMapNaviListener {
    final NaviCustomActivity activity;

    NaviCustomListener(NaviCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitNaviFailure() {
    }


    @Override
    public void onGetNavigationText(int type, String text) {

    }


    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }


    @Override
    public void onInitNaviSuccess() {
    }


    /**
     * Arrival only writes a debug log when UploadConstants.debugLog is set; no screen state
     * changes.
     */
    @Override
    public void onArriveDestination() {
        if (UploadConstants.debugLog)
            Log.e("", "onArriveDestination per:");

    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {
        // A negative routeDistance means there is no baseline yet. After that it only grows, so a
        // reroute with a longer path raises the baseline. This runs even while sliding.
        if (activity.routeDistance < 0 || naviinfo.getPathRemainDistance() > activity.routeDistance)
            activity.routeDistance = naviinfo.getPathRemainDistance();
        // While sliding is set, the slide animation is running and every update is skipped until its
        // end listener clears it.
        if (!activity.sliding) {
            // Remaining distance divided by 1000.0, so 12345 shows as 12.345.
            activity.distanceText.setText(naviinfo.getPathRemainDistance() / 1000.0 + "");
            // percentage of the route already covered
            int per = (int) ((double) ((activity.routeDistance - naviinfo.getPathRemainDistance()) * 100) / activity.routeDistance);

            if (UploadConstants.debugLog)
                Log.e("", "onNaviInfoUpdated per:" + per + " :" + (activity.drawnPercent + 2));
            // Redraw only after progress grows by at least 2 points; drawnPercent holds the value used at
            // the last redraw.
            if (per >= activity.drawnPercent + 2) {
                if (UploadConstants.debugLog)
                    Log.e("", "onNaviInfoUpdated _per:" + per);
                activity.drawnPercent = per;
                // The two heights always total 160 dp. The top shrinks from 120 to 40 while the
                // bottom grows from 40 to 120 as per goes from 0 to 100; at per 50 both are 80 dp.
                activity.topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 120 - per * 80 / 100)));
                activity.bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 40 + per * 80 / 100)));

                // The button is square at 25 dp plus a quarter of the drawn percent: 25 dp at 0
                // and 50 dp at 100.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(activity, 25 + activity.drawnPercent / 4), CommonUtils.dpToPx(activity, 25 + activity.drawnPercent / 4));
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                activity.actionButton.setLayoutParams(params);

                // slideStarted is set before the animations start, so they start at most once while it
                // stays true.
                if (per >=10 && !activity.slideStarted) {

                    activity.slideStarted = true;

                    // The offsets are differences of getLeft and getTop, which are positions
                    // within each view's parent, so the start view slides toward the left view's
                    // spot and the end view toward the right view's.
                    activity.slideInAnimation = new TranslateAnimation(0, activity.distanceLeftView.getLeft() - activity.distanceStartView.getLeft(), 0, activity.distanceLeftView.getTop() - activity.distanceStartView.getTop());
                    // Both slides last 3000 ms, so the end listener on the slide-out fires about
                    // when the slide-in finishes too.
                    activity.slideInAnimation.setDuration(3000);
                    activity.slideInAnimation.setInterpolator(new AccelerateInterpolator());

                    activity.slideOutAnimation = new TranslateAnimation(0, activity.distanceRightView.getLeft() - activity.distanceEndView.getLeft(), 0, activity.distanceRightView.getTop() - activity.distanceEndView.getTop());
                    activity.slideOutAnimation.setDuration(3000);
                    activity.slideOutAnimation.setInterpolator(new AccelerateInterpolator());

                    // Only the slide-out animation gets the end listener, which clears sliding and
                    // swaps view visibility.
                    activity.slideOutAnimation.setAnimationListener(new NaviAnimationListener(this));

                    // sliding is set before the animations start, so the very next update already
                    // skips the layout work.
                    activity.sliding = true;
                    activity.distanceStartView.startAnimation(activity.slideInAnimation);
                    activity.distanceEndView.startAnimation(activity.slideOutAnimation);
                    activity.midLayout.startAnimation(activity.fadeOutAnimation);
                    activity.leftText.startAnimation(activity.fadeInAnimation);

                }
            }


        }
    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onStartNavi(int naviType) {

    }
}
