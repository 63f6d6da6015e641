package com.cyvotia.app146231.cache;

/**
 * Creates cachable resources.
 *
 * @see CachedResource
 */
public interface ResourceFactory {

	/**
	 * Creates a new cachable resource instance for the given key.
	 *
	 * @param key The key which uniquely identifies this resource.
	 * @return A cachable resource.
	 */
	CachedResource createResource(Comparable key);
}
