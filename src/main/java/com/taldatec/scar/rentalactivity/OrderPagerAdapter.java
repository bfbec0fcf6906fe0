/*
 * Serves the activity's prebuilt page views to a ViewPager, adding a page when it is instantiated
 * and removing it when it is destroyed. The page view itself is the key object, so
 * isViewFromObject is an identity check. No pager state is saved or restored.
 */
package com.taldatec.scar.rentalactivity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class OrderPagerAdapter extends PagerAdapter {

    final OrderInfoActivity activity;

    OrderPagerAdapter(OrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows activity.pages, so any change to that list has to be followed by
        // notifyDataSetChanged on this adapter.
        return activity.pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pages.get(position));
        return activity.pages.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(View container) {
    }

}
