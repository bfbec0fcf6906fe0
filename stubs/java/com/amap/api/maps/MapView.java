// Stand-in for the AMap SDK's MapView: no map tiles are drawn, only a plain background with the
// own position, the markers' icon views at their own size where their positions fall, and the open
// info window above its marker. A tap on the background is a map click, a tap on an icon a marker
// click, a tap on the info window an info window click. Not the SDK.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private static final int BACKGROUND = 0xFFE6E2D6;

	private final AMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(BACKGROUND);
		map = new AMap(this);
		setOnClickListener(new MapClick(map));
	}

	/** The map counts as loaded once the view is attached to its window. */
	public void onCreate(Bundle savedInstanceState) {
		post(new MapLoadedTask(map));
	}

	/** Each child at its own size; the map takes the size it is given. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(any, any);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		map.layoutMarkers();
	}

	/** The own position under the markers. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		map.drawMyLocation(canvas);
		super.dispatchDraw(canvas);
	}

	public AMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.destroy();
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
