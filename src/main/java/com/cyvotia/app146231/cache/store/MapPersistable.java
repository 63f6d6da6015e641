/*
 * Turns an object into a Map and rebuilds it from one; the stores here read and write its keys and
 * values as Strings.
 */
package com.cyvotia.app146231.cache.store;

import java.util.Map;

public interface MapPersistable {

	public abstract Map toMap();
	public abstract void restore(Map map);
}
