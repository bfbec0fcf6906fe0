/*
 * Base adapter for WheelView rows. Subclasses supply only getItemText, which also serves as
 * getItem. getView makes a centred 18sp TextView with the wheel's row height, and on recycled rows
 * changes just its text.
 */
package com.taldatec.scar.widget.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of a WheelView: one centred line of text per item.
 */
public abstract class WheelAdapter extends BaseAdapter {
	protected final Context context;

	protected WheelAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is assumed to be one of this adapter's TextViews. Its style was set when it
		// was created, so only the text is replaced.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// The minimum height uses the same rowHeight that WheelView.onMeasure multiplies by
			// visibleItems, so exactly that many rows fit.
			view.setMinHeight(WheelView.rowHeight(context));
		}
		view.setText(getItemText(position));
		return view;
	}
}
