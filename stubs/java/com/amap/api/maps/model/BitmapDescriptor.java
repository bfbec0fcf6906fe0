// Stand-in for the AMap SDK's BitmapDescriptor (a marker or location icon): it keeps the view or
// drawable resource it was made from; not the SDK.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BitmapDescriptor {
	final View view;
	final int resourceId;

	BitmapDescriptor(View view, int resourceId) {
		this.view = view;
		this.resourceId = resourceId;
	}

	/** The drawable of its resource; null for an icon made from a view. */
	public Drawable getDrawable(Context context) {
		return view == null ? context.getResources().getDrawable(resourceId) : null;
	}
}
