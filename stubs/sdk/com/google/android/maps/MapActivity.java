/*
 * Stand-in for the Google Maps v1 SDK: only the members this app calls, written from its callers,
 * not the vendor's code. Nothing is fetched or drawn.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * An activity that shows a MapView.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
