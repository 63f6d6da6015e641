/*
 * Stand-in for the Urban Airship SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network: the device never registers for push.
 */
package com.urbanairship;

import android.app.Application;

/**
 * Start-up of the push library; there is nothing to connect to.
 */
public class UAirship {

	/**
	 * Empty; the real one initializes Airship.
	 */
	public static void takeOff(Application app, AirshipConfigOptions airshipConfigOptions) {
	}
}
