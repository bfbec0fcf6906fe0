package com.taldatec.scar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of drawables one at a time; the user swipes between them.
 */
public class SlideShowView extends ViewPager {

	public SlideShowView(Context context) {
		super(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * One page per drawable, in list order, each fitted into the host's visible frame.
	 */
	public void setImages(List<Integer> drawableIds, Activity host, Rect visibleFrame) {
		List<ImageView> pages = new ArrayList<ImageView>();
		for (Integer id : drawableIds) {
			ImageView image = new ImageView(host);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setAdjustViewBounds(true);
			if (visibleFrame != null && !visibleFrame.isEmpty()) {
				image.setMaxWidth(visibleFrame.width());
				image.setMaxHeight(visibleFrame.height());
			}
			image.setImageResource(id);
			pages.add(image);
		}
		setAdapter(new SlideShowAdapter(pages));
		setCurrentItem(0);
	}
}
