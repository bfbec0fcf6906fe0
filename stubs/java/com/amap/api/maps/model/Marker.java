// Stand-in for the AMap SDK's Marker (a point shown on the map): it keeps its options, attached
// object and icon; the map it belongs to shows its icon and info window; not the SDK.
package com.amap.api.maps.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Marker {
	private final LatLng position;
	private final String title;
	private final String snippet;
	private BitmapDescriptor icon;
	private Object object;
	private boolean infoWindowShown;

	protected Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		iconChanged();
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void showInfoWindow() {
		infoWindowShown = openInfoWindow();
	}

	public void hideInfoWindow() {
		if (infoWindowShown) {
			infoWindowShown = false;
			closeInfoWindow();
		}
	}

	public void remove() {
		hideInfoWindow();
		detach();
	}

	public void destroy() {
		remove();
		object = null;
	}

	/**
	 * The icon as a view (the view it was made from, or an image of its resource); null without
	 * an icon.
	 */
	protected View createIconView(Context context) {
		if (icon == null) {
			return null;
		}
		if (icon.view != null) {
			if (icon.view.getParent() instanceof ViewGroup) {
				((ViewGroup) icon.view.getParent()).removeView(icon.view);
			}
			return icon.view;
		}
		ImageView image = new ImageView(context);
		image.setImageResource(icon.resourceId);
		return image;
	}

	protected void iconChanged() {
	}

	protected boolean openInfoWindow() {
		return true;
	}

	protected void closeInfoWindow() {
	}

	protected void detach() {
	}
}
