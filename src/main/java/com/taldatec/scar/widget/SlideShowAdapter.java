/*
 * PagerAdapter over a fixed list of ImageViews. Each position's view is added to the pager when
 * shown and removed when dropped, and it also serves as the page key.
 */
package com.taldatec.scar.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The pages of a SlideShowView: each page object is its image view.
 */
class SlideShowAdapter extends PagerAdapter {
	final List<ImageView> pages;

	SlideShowAdapter(List<ImageView> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The list's own ImageView is added and returned as the key, which is why isViewFromObject
		// can compare by identity.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the view itself, so it can be cast and removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
