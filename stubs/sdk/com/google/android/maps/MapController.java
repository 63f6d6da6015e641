/*
 * Stand-in for the Google Maps v1 SDK: only the members this app calls, written from its callers,
 * not the vendor's code. Nothing is fetched or drawn.
 */
package com.google.android.maps;

/**
 * Moves and zooms a MapView; with no map drawn, these calls change nothing.
 */
public final class MapController {

	public void animateTo(GeoPoint point) {
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
