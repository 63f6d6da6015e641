/*
 * Stand-in for the Crittercism SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network: nothing is sent.
 */
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

/**
 * Crash reporting; nothing is collected or sent.
 */
public class Crittercism {

	public static void init(Context ctx, String id, String consumerKey, String consumerSecret) {
	}

	public static void setMetadata(JSONObject data) {
	}
}
