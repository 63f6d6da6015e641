/*
 * A process-wide singleton over the "app.conf" asset, read once as Java properties. load must run
 * before the getters return anything but their defaults. Each typed getter has its own rule for a
 * missing value.
 */
package com.cyvotia.app146231.config;

import android.content.Context;

import com.cyvotia.app146231.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigProperties {
	
	private static final ConfigProperties INSTANCE = new ConfigProperties();
	
	private final Properties properties = new Properties();
	/**
	 * Set only after a successful read, so a failed load leaves it false and the next call tries
	 * again.
	 */
	private boolean loaded = false;
	
	public static final ConfigProperties getInstance() {
		return INSTANCE;
	}

	public String getPropertyOrDefault(String name, String defaultValue) {
		String value = properties.getProperty(name);
		// Values that StringUtils.isEmpty rejects fall back to the default here. getIntOrDefault
		// and getLongOrDefault instead parse any non-null value.
		if (!StringUtils.isEmpty(value)) {
			return value;
		}
		
		return defaultValue;
	}
	
	public String getProperty(String name) {
		return properties.getProperty(name);
	}
	
	public String getStringOrDefault(String name, String defaultValue) {
		String value = getProperty(name);
		if (!StringUtils.isEmpty(value)) {
			return value;
		}
		
		return defaultValue;
	}
	
	public float getFloat(String name) {
		String value = getProperty(name);
		// A missing key gives 0; malformed text throws NumberFormatException.
		return value == null ? 0f : Float.parseFloat(value);
	}
	
	public int getIntOrDefault(String name, int defaultValue) {
		String value = getProperty(name);
		return value != null ? Integer.parseInt(value) : defaultValue;
	}
	
	public long getLongOrDefault(String name, long defaultValue) {
		String value = getProperty(name);
		return value != null ? Long.parseLong(value) : defaultValue;
	}
	
	public boolean getBoolean(String name) {
		String value = getProperty(name);
		// A missing key counts as true, but any present value other than "true" (in any case) is
		// false, so "yes" gives false.
		return value == null ? true : Boolean.parseBoolean(value);
	}
	
	/**
	 * synchronized together with the loaded flag makes concurrent callers read the file once.
	 */
	public synchronized void load(Context context) throws IOException {
		if (!loaded) {
			InputStream stream = null;
			try {
				stream = context.getAssets().open("app.conf");
				properties.load(stream);
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
			
			loaded = true;
		}
	}
}
