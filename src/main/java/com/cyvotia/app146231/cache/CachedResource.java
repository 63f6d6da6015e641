package com.cyvotia.app146231.cache;

import android.content.Context;

/**
 * A cachable resource that can be saved to, checked in and deleted from a Context.
 */
public interface CachedResource {

	/**
	 * Saves the value to the specified Context and returns whether it
	 * succeeded.
	 * 
	 * @param c
	 *            the calling context.
	 * @param overwrite
	 *            whether to overwrite existing value.
	 * @return true if successful. False otherwise.
	 */
	public boolean save(Context c, boolean overwrite);

	/**
	 * Returns whether or not the resource has already been saved to
	 * the specified context.
	 * @param c the calling context.
	 * @return true if saved. False otherwise.
	 */
	public boolean exists(Context c);

	/**
	 * Deletes the resource from the specified Context and returns whether
	 * it was successful.
	 * 
	 * @param c
	 *            the calling context.
	 * @return true if successful. False otherwise.
	 */
	public boolean delete(Context c);

	/**
	 * Returns the size of the item for the given context.
	 * @param c Context.
	 * @return The size of the item in the persistent store this context.
	 */
	public long getSize(Context c);
	

	/**
	 * Returns the name of the resource.
	 * @return the name of the resource.
	 */
	public Comparable getKey();
}
