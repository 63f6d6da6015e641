/*
 * Stand-in for the Urban Airship SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network: the device never registers for push.
 */
package com.urbanairship.push;

/**
 * Push registration of this device.
 */
public class PushManager {

	private static final PushManager instance = new PushManager();

	private final PushPreferences preferences = new PushPreferences();

	/**
	 * Empty; the real call enables push and starts registration.
	 */
	public static void enablePush() {
	}

	public static PushManager shared() {
		return instance;
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}
