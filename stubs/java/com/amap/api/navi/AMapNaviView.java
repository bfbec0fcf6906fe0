// Stand-in for the AMap navigation SDK's AMapNaviView: a plain background where the SDK draws the
// route; it keeps its listener and options. Not the SDK.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class AMapNaviView extends View {
	private static final int BACKGROUND = 0xFF2F3B4C;

	private AMapNaviViewListener listener;
	private AMapNaviViewOptions options;

	public AMapNaviView(Context context) {
		this(context, null);
	}

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(BACKGROUND);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
		this.listener = listener;
	}

	public void setViewOptions(AMapNaviViewOptions options) {
		this.options = options;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		listener = null;
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
