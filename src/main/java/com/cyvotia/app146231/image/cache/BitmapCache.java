/*
 * A queued cache of image entries keyed by URL string, sized and timed from ConfigProperties with
 * built-in defaults for capacity, time-to-live, byte limit and reap cycle. load casts the key and
 * target, attaches this cache to the entry, then hands off to the superclass. Entries read the
 * loader from here when they fetch, so setLoader must run before any fetch.
 */
package com.cyvotia.app146231.image.cache;

import android.content.Context;

import com.cyvotia.app146231.cache.CachedResource;
import com.cyvotia.app146231.cache.loader.QueuedCache;
import com.cyvotia.app146231.config.ConfigProperties;
import com.cyvotia.app146231.image.decode.BitmapLoader;
import com.cyvotia.app146231.util.StorageUtils;

public final class BitmapCache extends QueuedCache {

	private BitmapLoader loader;

	@Override
	public final boolean load(final Comparable key, final CachedResource target) {
		String url = (String) key;
		ImageCacheRef ref = (ImageCacheRef) target;
		ref.setCache(this);
		return super.load(url, ref);
	}
	
	public BitmapCache(Context context) {
		super(context,
				ConfigProperties.getInstance().getIntOrDefault("image.cache.initialCapacity", 1),
				ConfigProperties.getInstance().getIntOrDefault("image.cache.maxCapacity", 200)
		);
	}

	@Override
	public final void init(Context context) {
		super.init(context);
		setDefaultTtl(ConfigProperties.getInstance().getLongOrDefault("image.cache.defaultTTL", 600000L));
		// The byte-limit key depends on whether external storage is mounted, but both keys default
		// to 5242880 bytes (5 × 1024 × 1024).
		if (StorageUtils.isExternalStorageMounted()) {
			setMaxCapacityBytes(ConfigProperties.getInstance().getLongOrDefault("image.cache.maxSDCapacityBytes", 5242880L));
		} else {
			setMaxCapacityBytes(ConfigProperties.getInstance().getLongOrDefault("image.cache.maxCapacityBytes", 5242880L));
		}
		setReapCycle(ConfigProperties.getInstance().getLongOrDefault("image.cache.reapCycle", 60000L));
	}
	
	public final BitmapLoader getLoader() {
		return loader;
	}
	
	public final void setLoader(BitmapLoader loader) {
		this.loader = loader;
	}
	

}
