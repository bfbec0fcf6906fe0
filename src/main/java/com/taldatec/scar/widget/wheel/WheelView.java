/*
 * ListView in single-choice mode that handles its own item clicks. A click, or a call to
 * setCurrentItem with an index in range, checks and scrolls to that row and tells each listener
 * when the index changes. onMeasure forces the height to visibleItems rows of rowHeight plus
 * dividers.
 */
package com.taldatec.scar.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A short scrolling list with one current item: a tap on a row makes it current. It shows
 * visibleItems rows at a time.
 */
public class WheelView extends ListView implements AdapterView.OnItemClickListener {
	private final List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Used only by onMeasure. setVisibleItems calls requestLayout so that a new count resizes the
	 * view.
	 */
	private int visibleItems = 5;
	private int currentItem = 0;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 48 dp in pixels, truncated. At density 2.0 this gives 96, and at 1.5 it gives 72.
	 */
	static int rowHeight(Context context) {
		return (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	private void init() {
		setChoiceMode(CHOICE_MODE_SINGLE);
		setOnItemClickListener(this);
	}

	public void addChangedListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public void setViewAdapter(WheelAdapter adapter) {
		setAdapter(adapter);
		// Resets the index to 0 without checking row 0 or telling listeners.
		currentItem = 0;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Calls with no adapter or an index outside 0 to count-1 are ignored and notify no one.
		if (getAdapter() == null || index < 0 || index >= getAdapter().getCount()) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		setItemChecked(index, true);
		setSelection(index);
		// Listeners hear only real changes. Tapping the current row again re-checks it silently.
		if (old != index) {
			for (OnWheelChangedListener listener : changedListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setCurrentItem(position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is ignored. For example, 5 rows at density 2.0 with a 2-pixel
		// divider give 5 * (96 + 2) = 490 pixels.
		int height = visibleItems * (rowHeight(getContext()) + getDividerHeight());
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
