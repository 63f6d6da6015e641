/*
 * Stand-in for the Google Maps v1 SDK: only the members this app calls, written from its callers,
 * not the vendor's code. Nothing is fetched or drawn.
 */
package com.google.android.maps;

/**
 * A point in microdegrees.
 */
public class GeoPoint {

	private final int latitudeE6;

	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}
}
