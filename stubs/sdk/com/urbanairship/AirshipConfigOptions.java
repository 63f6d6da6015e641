/*
 * Stand-in for the Urban Airship SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network: the device never registers for push.
 */
package com.urbanairship;

import android.content.Context;

/**
 * Settings for UAirship.takeOff; the app sets each field it needs after loading.
 */
public class AirshipConfigOptions {

	public String transport;

	public String productionAppKey;

	public String productionAppSecret;

	public boolean iapEnabled;

	public boolean inProduction;

	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}
