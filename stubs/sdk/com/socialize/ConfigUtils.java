/*
 * Stand-in for the Socialize SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network, no sign-in, no action bar.
 */
package com.socialize;

import com.socialize.config.SocializeConfig;

/**
 * Holds the one config set before start-up.
 */
public class ConfigUtils {

	private static final SocializeConfig preInitConfig = new SocializeConfig();

	public static SocializeConfig getPreInitConfig() {
		return preInitConfig;
	}
}
