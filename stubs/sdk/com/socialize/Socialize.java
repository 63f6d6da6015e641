/*
 * Stand-in for the Socialize SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network, no sign-in, no action bar.
 */
package com.socialize;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lifecycle hooks the activities call; there is nothing to start or stop.
 */
public class Socialize {

	public static void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
