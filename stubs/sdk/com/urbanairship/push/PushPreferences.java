/*
 * Stand-in for the Urban Airship SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network: the device never registers for push.
 */
package com.urbanairship.push;

/**
 * Stored push state.
 */
public class PushPreferences {

	/**
	 * The id is given on registration, which never happens here, so it stays null.
	 */
	public String getPushId() {
		return null;
	}
}
