package com.cyvotia.app146231.cache;

/**
 * CacheElement holds a cached resource together with its expiration data.
 */
final class CacheElement {

	/** The owning store which created the instance. */
	final CacheStore owner;

	/** The cached value. */
	private CachedResource value;

	/** The time in milliseconds from creation until expiry. */
	long duration;

    /** The value representing evaluated expiration time. */
	long expiresAt;

    /** Whether the element is expired. */
    private boolean expired;

	/** The key representing the resource. */
	private Comparable key;

	/**
	 * Constructs a new instance.
	 *
	 * @param owner The store which created this instance.
	 * @param value The stored value.
	 * @param key The name of the resource in the cache.
	 * @param duration The value indicating an expiration time.
	 */
	public CacheElement(final CacheStore owner, final CachedResource value, final Comparable key, final long duration) {
		super();

		this.owner = owner;
		this.expired = false;
		this.value = value;
		this.key = key;
		this.duration = duration;

		// If duration is zero or negative, expiresAt stays 0 and the element starts out expired.
		if (duration > 0) {
			// set the expiration time, given the current time and the duration,
			// but don't allow overflow and immediate expiry if duration is large
			// to the point of exceeding Long.MAX_VALUE.
			final long now = System.currentTimeMillis();
			// If the sum would overflow, the duration itself is used as an absolute time. For
			// example, with now=1000 and duration=Long.MAX_VALUE-500, expiresAt becomes
			// Long.MAX_VALUE-500 instead of a negative number.
			this.expiresAt = duration < Long.MAX_VALUE - now ? now + duration : duration;
		} else {

			// Non-positive durations indicate already expired items.
			this.expired = true;
		}
	}

	/**
	 * The time in milliseconds after which the item will be expired.
	 * @return The value indicating an expiration time.
	 */
	public final long getExpiresAt() {
		return this.expiresAt;
	}

	/**
	 * The time in milliseconds from creation until expiry.
	 * @return The duration the element was created with.
	 */
	public final long getDuration() {
		// Returns the duration as given, even when it was non-positive.
		return this.duration;
	}

    /**
     * The value from which the item was constructed.
     * @return The value from which the item was constructed.
     */
	public final CachedResource getValue() {
		return this.value;
	}

	/**
	 * Returns the key of the resource.
	 * @return The key of the resource.
	 */
	public final Comparable getKey() {
		return this.key;
	}

	/**
	 * Compares the held value with the given object.
	 * @param obj The object to compare.
	 * @return  True if the objects are equal. False otherwise.
	 */
	@Override
	public final boolean equals(Object obj) {
		// Compares the held value against obj directly, so this element equals its own
		// CachedResource. The value must be non-null.
		return value.equals(obj);
	}
    
	/**
	 * Returns a hash values for the given object.
	 * @return a hash values for the given object.
	 */
	public final int hashCode() {
		return value.hashCode();
	}
	
	/**
	 * Returns the string representation of the object.
	 * @return the string representation of the object.
	 */
	public final String toString() {
		return this.value.toString();
	}

    /**
     * Returns whether the element is expired.
     * @return True if the element is expired. False otherwise.
     */
    public final boolean isExpired() {
        return expired;
    }

    /**
     * Sets whether the element is expired.
     * @param expired The value to set.
     */
    public final void setExpired(boolean expired) {
        // Only changes the flag. expiresAt is left as it was.
        this.expired = expired;
	}
}
