/*
 * Stand-in for the Google Maps v1 SDK: only the members this app calls, written from its callers,
 * not the vendor's code. Nothing is fetched or drawn.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view declared in a layout; keeps the overlays added to it.
 */
public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final List<Overlay> getOverlays() {
		return overlays;
	}

	public final MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
	}
}
