/*
 * Keeps a map from key to CacheElement and a set of eviction entries sorted by expiry, which must
 * hold exactly one entry per mapped key. Every add through load(key, resource) swaps the old
 * eviction entry for a new one and then reaps. A daemon Timer started by resume also reaps on a
 * fixed cycle, and both paths run under the same lock. Subclasses supply load(key, listener), and
 * request builds a missing resource through the factory first. Call init once, so the context is
 * set before configure runs.
 */
package com.cyvotia.app146231.cache;

import android.content.Context;

import com.cyvotia.app146231.listener.ResultListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Holds cached resources by key. Entries that are expired, or beyond the maximum count or byte
 * capacity, are evicted earliest expiry first; an evicted resource is told with save(context, true).
 */
public abstract class CacheStore {

	protected Context context;

	/**
	 * Lookups use the keys' equals and hashCode; Comparable is only the declared type.
	 */
	private final Map<Comparable, CacheElement> elements;

	/**
	 * Sorted so first() is the entry to evict next, and kept in step with elements on every add
	 * and removal.
	 */
	private final SortedSet<EvictionEntry> evictions = new TreeSet<EvictionEntry>();

	/** Zero or less: no limit on the number of entries. */
	private final int maxSize;

	/** Zero or less: entries do not expire. */
	private long defaultTtl;

	/** Zero or less: no limit on the bytes held. */
	private long maxCapacityBytes;

	/** Zero or less: no periodic reaping. */
	private long reapCycle;

	private ResourceFactory resourceFactory;

	private Timer reaper;

	public CacheStore(final Context context, final int initialCapacity, final int maxSize) {
		this.context = context;
		this.elements = new HashMap<Comparable, CacheElement>(initialCapacity);
		this.maxSize = maxSize;
	}

	/**
	 * Start-up: runs initialize, then configure.
	 */
	public void init(final Context context) {
		initialize(context);
		configure(context);
	}

	public void initialize(final Context context) {
		this.context = context;
	}

	/**
	 * Settings hook for subclasses.
	 */
	public void configure(final Context context) {
	}

	/**
	 * Loads the cached resource for key, or reports that it is missing, to the listener.
	 */
	public abstract void load(Comparable key, ResultListener listener);

	/**
	 * Adds the resource under key, replacing any entry held there, and returns whether it is still
	 * held after expired and over-capacity entries are evicted.
	 */
	public synchronized boolean load(final Comparable key, final CachedResource resource) {
		final CacheElement old = elements.get(key);
		if (old != null) {
			// The old entry is found through a new EvictionEntry with the same key and expiry, so
			// the set's ordering must treat the two as equal for the removal to take.
			evictions.remove(new EvictionEntry(this, key, old.getExpiresAt()));
		}
		// Without a TTL the expiry is set far enough ahead never to come, yet still follows the
		// order of adding, so the oldest entries are evicted first when over capacity.
		final CacheElement element = new CacheElement(this, resource, key, defaultTtl > 0 ? defaultTtl : Long.MAX_VALUE / 2);
		elements.put(key, element);
		evictions.add(new EvictionEntry(this, key, element.getExpiresAt()));
		reap();
		// False when reap evicted the new entry itself, for example when its size alone exceeds
		// maxCapacityBytes.
		return elements.containsKey(key);
	}

	public final void put(final Comparable key, final CachedResource resource) {
		load(key, resource);
	}

	public final synchronized CachedResource get(final Comparable key) {
		final CacheElement element = elements.get(key);
		return element != null ? element.getValue() : null;
	}

	/**
	 * Creates and adds the resource through the factory when key is not held yet, then loads it.
	 */
	public final void request(final Comparable key, final ResultListener listener) {
		// Needs setResourceFactory beforehand whenever the key is missing.
		if (get(key) == null) {
			load(key, resourceFactory.createResource(key));
		}
		load(key, listener);
	}

	/**
	 * Drops all entries; their resources are not told.
	 */
	public final synchronized void clear() {
		elements.clear();
		evictions.clear();
	}

	/**
	 * A copy, so it may be iterated while entries are evicted.
	 */
	public final synchronized Set keySet() {
		return new HashSet<Comparable>(elements.keySet());
	}

	private synchronized void reap() {
		final long now = System.currentTimeMillis();
		// Bytes are summed only when a byte limit is set, so getSize is not called otherwise.
		long bytes = 0;
		if (maxCapacityBytes > 0) {
			for (final CacheElement element : elements.values()) {
				bytes += element.getValue().getSize(context);
			}
		}
		while (!evictions.isEmpty()) {
			final EvictionEntry first = evictions.first();
			final CacheElement element = elements.get(first.key);
			// Stops at the first entry that is unexpired while count and bytes are within limits.
			// Example: with maxSize 2, add keys a, b and c without a TTL; after c the size is 3,
			// so a, which has the earliest expiry, is evicted and the loop stops at b.
			if (element.getExpiresAt() > now
					&& (maxSize <= 0 || elements.size() <= maxSize)
					&& (maxCapacityBytes <= 0 || bytes <= maxCapacityBytes)) {
				break;
			}
			if (maxCapacityBytes > 0) {
				bytes -= element.getValue().getSize(context);
			}
			evictions.remove(first);
			elements.remove(first.key);
			element.getValue().save(context, true);
		}
	}

	public final void setDefaultTtl(final long defaultTtl) {
		this.defaultTtl = defaultTtl;
	}

	public final void setMaxCapacityBytes(final long maxCapacityBytes) {
		this.maxCapacityBytes = maxCapacityBytes;
	}

	/**
	 * Restarts the reaper with the new cycle.
	 */
	public final void setReapCycle(final long reapCycle) {
		this.reapCycle = reapCycle;
		resume();
	}

	public final void setResourceFactory(final ResourceFactory resourceFactory) {
		this.resourceFactory = resourceFactory;
	}

	/**
	 * Stops periodic reaping until resume.
	 */
	public final synchronized void pause() {
		if (reaper != null) {
			reaper.cancel();
			reaper = null;
		}
	}

	public final synchronized void resume() {
		// Cancels any running timer first, so repeated calls leave at most one reaper.
		pause();
		if (reapCycle > 0) {
			// Daemon thread, so the timer does not keep the process alive; the first reap runs one
			// cycle after scheduling.
			reaper = new Timer("CacheStoreReaper", true);
			reaper.schedule(new TimerTask() {
				@Override
				public void run() {
					reap();
				}
			}, reapCycle, reapCycle);
		}
	}
}
