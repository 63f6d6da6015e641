/*
 * Creates cache entries for image URLs, giving each its URL, a thumbnail size from
 * ConfigProperties (100 by 100 by default) and the cache passed to the constructor, through which
 * it fetches.
 */
package com.cyvotia.app146231.image.cache;

import com.cyvotia.app146231.cache.CachedResource;
import com.cyvotia.app146231.cache.ResourceFactory;
import com.cyvotia.app146231.config.ConfigProperties;

public final class ImageCacheRefFactory implements ResourceFactory {

	private BitmapCache cache;

	@Override
	public final CachedResource createResource(Comparable key) {
		String url = (String) key;
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(url);
		ref.setThumbnailWidth(ConfigProperties.getInstance().getIntOrDefault("image.thumbnail.width", 100));
		ref.setThumbnailHeight(ConfigProperties.getInstance().getIntOrDefault("image.thumbnail.height", 100));
		ref.setCache(cache);
		return ref;
	}

	public ImageCacheRefFactory(BitmapCache cache) {
		this.cache = cache;
	}

}
