package com.cyvotia.app146231.cache;

/**
 * Represents a system that can determine when it is ready.
 */
public interface Readiness {

	/**
	 * Should return true if all action items for this object are
	 * complete.
	 *
	 * @return True when complete. False otherwise.
	 */
	boolean isReady();
}
