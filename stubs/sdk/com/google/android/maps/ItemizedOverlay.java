/*
 * Stand-in for the Google Maps v1 SDK: only the members this app calls, written from its callers,
 * not the vendor's code. Nothing is fetched or drawn.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * An overlay of markers; populate() reads the items from size() and createItem(int) and keeps them.
 */
public abstract class ItemizedOverlay extends Overlay {

	private final Drawable defaultMarker;

	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the drawable's bounds so that its bottom centre is at (0, 0).
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		final int width = marker.getIntrinsicWidth();
		final int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();
}
