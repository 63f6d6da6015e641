/*
 * Stand-in for the Socialize SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network, no sign-in, no action bar.
 */
package com.socialize.config;

import java.util.Properties;

/**
 * Settings given before start-up, kept as properties.
 */
public class SocializeConfig {

	private final Properties properties = new Properties();

	/** A value that is not given (null) is left unset. */
	public void setProperty(String key, String value) {
		if (value != null) {
			properties.setProperty(key, value);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
		setProperty("socialize.consumer.key", consumerKey);
		setProperty("socialize.consumer.secret", consumerSecret);
	}

	public void setFacebookAppId(String appId) {
		setProperty("facebook.app.id", appId);
	}
}
