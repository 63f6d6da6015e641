/*
 * Stand-in for the Socialize SDK: only the members this app calls, written from its callers,
 * not the vendor's code. No network, no sign-in, no action bar.
 */
package com.socialize.entity;

/**
 * A thing users comment on or share: a key, a display name and free metadata.
 */
public class Entity {

	private String key;

	private String displayName;

	private String metaData;

	public static Entity newInstance(String key, String name) {
		final Entity entity = new Entity();
		entity.key = key;
		entity.displayName = name;
		return entity;
	}

	public String getKey() {
		return key;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}
}
