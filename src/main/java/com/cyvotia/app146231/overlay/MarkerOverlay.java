/*
 * Map overlay that keeps marker items in a list. Each addItem calls populate, which makes the base
 * class read size and createItem to rebuild its items. boundCenterBottom anchors each marker so
 * the drawable's bottom centre sits on its point.
 */
package com.cyvotia.app146231.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends ItemizedOverlay {

	private final ArrayList items = new ArrayList();

	public MarkerOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}

	public final void addItem(OverlayItem overlay) {
		items.add(overlay);
		populate();
	}

	@Override
	protected final OverlayItem createItem(int i) {
		return (OverlayItem)items.get(i);
	}

	@Override
	public final int size() {
		return items.size();
	}
	
}
