/*
 * Stand-in for the Flurry analytics SDK (its class named "e"): only the static a(...) forms this
 * app calls, written from its callers, not the vendor's code. No network: nothing is sent.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Session and event calls; each a(...) form is told apart by its parameters only.
 */
public class e {

	/** Logs an error: message, stack trace, error class name. */
	public static void a(String message, String error, String errorClass) {
	}

	/** Called before a session starts. */
	public static void a() {
	}

	/** Starts a session under the app's Flurry id. */
	public static void a(Context context, String flurryId) {
	}

	/** Logs an event with parameters. */
	public static void a(String event, Map<String, String> parameters) {
	}

	/** Ends the session. */
	public static void a(Context context) {
	}
}
