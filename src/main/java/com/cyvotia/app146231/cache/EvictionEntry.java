package com.cyvotia.app146231.cache;

/**
 * Associates an expiration time and an expiring item in the CacheStore.
 *
 * @see java.lang.Comparable
 * @see com.cyvotia.app146231.cache.CacheStore
 */
final class EvictionEntry implements Comparable {

	/** The owning store which created the instance. */
	final CacheStore owner;

	/** Expiration time in milliseconds. */
	private long expiry;

	/** A key to an item. May not be null. */
	Comparable key;

	/**
	 * Constructs a new instance with the given expiration time for the given key.
	 *
	 * @param owner The owning store.
	 * @param key The key to the element.
	 * @param expiry Expiration time.
	 */
	EvictionEntry(final CacheStore owner, final Comparable key, final long expiry) {
		super();

		this.owner = owner;
		this.expiry = expiry;
		this.key=key;
	}

	/**
	 * {@inheritDoc}</br>
	 *
	 * Used to establish absolute ordering, with respect to expiration times, for
	 * use with {@link java.util.SortedSet SortedSet}.
	 *
	 * @param o {@inheritDoc}
	 * @return {@inheritDoc}
	 */
	@Override
	public final int compareTo(final Object o) {
		final EvictionEntry that = (EvictionEntry)o;

		// Entries sort by ascending expiry. Equal expiries fall back to the keys in reverse order,
		// so distinct keys never collide in a SortedSet. Owner is ignored here but checked in
		// equals, and expiry is ignored by equals and hashCode. The key must be non-null.
		return that.expiry > this.expiry ? -1 : (that.expiry < this.expiry ? 1 : that.key.compareTo(this.key));
	}

	/**
	 * {@inheritDoc}</br>
	 *
	 * @return {@inheritDoc}
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		// Built from the same fields as equals, which are owner and key. The owner must be
		// non-null.
		int result = prime + owner.hashCode();
			result = prime * result + ((key == null) ? 0 : key.hashCode());

		return result;
	}

	/**
	 * {@inheritDoc}</br>
	 *
	 * @param obj {@inheritDoc}
	 * @return {@inheritDoc}
	 */
	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final EvictionEntry other = (EvictionEntry) obj;
		if (!owner.equals(other.owner)) {
			return false;
		}
		if (key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!key.equals(other.key)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Overrides the <code>toString()</code> method. Returns a string containing the holding value.
	 * @return the string value of the object it is holding.
	 */
	public final String toString() {
		// Throws NullPointerException if the key is null.
		return this.key.toString();
	}

}
