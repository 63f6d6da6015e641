/*
 * Builds the image download and bitmap caching chain at start: an HTTP downloader with a URL
 * downloader as its fallback, a bitmap loader on top of that, and a bitmap cache that loads
 * through it. The cache's stored state is loaded at start and saved on stop. Pause and resume are
 * passed on to the cache when it exists.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.cache.store.AppCacheStore;
import com.cyvotia.app146231.config.ConfigProperties;
import com.cyvotia.app146231.download.Downloader;
import com.cyvotia.app146231.download.FallbackDownloader;
import com.cyvotia.app146231.download.HttpDownloader;
import com.cyvotia.app146231.download.UrlDownloader;
import com.cyvotia.app146231.image.cache.BitmapCache;
import com.cyvotia.app146231.image.cache.ImageCacheRefFactory;
import com.cyvotia.app146231.image.decode.BitmapLoader;

import java.io.IOException;

public final class CacheService extends ServiceBase
{
	private Downloader dataSource;
    private BitmapLoader imageLoader;
    private BitmapCache imageCache;

    private AppCacheStore cacheStore;

    @Override
    protected final synchronized boolean initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        final HttpDownloader httpStreamImpl = new HttpDownloader(context);
        final UrlDownloader urlDataSource = new UrlDownloader(context);
        // The default limit is 5 * 1024 * 1024 = 5,242,880 bytes unless
        // "image.provider.maxDataSizeBytes" is set, and the URL downloader copies the same limit.
        httpStreamImpl.setMaxSize(ConfigProperties.getInstance().getLongOrDefault("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        urlDataSource.setMaxSize(httpStreamImpl.getMaxSize());

        dataSource = new FallbackDownloader(httpStreamImpl, urlDataSource);
        dataSource.init(context);
        imageLoader = new BitmapLoader(dataSource);
        imageCache = new BitmapCache(context);
        imageCache.setLoader(imageLoader);
        imageCache.setResourceFactory(new ImageCacheRefFactory(imageCache));
        // Defaults to 5 attempts when "image.cache.maxAttempts" is not set.
        imageCache.setMaxAttempts(ConfigProperties.getInstance().getIntOrDefault
            ("image.cache.maxAttempts", 5));
        // init runs after the loader, the resource factory and the attempt limit are set, and the
        // stored cache state is loaded only after init.
        imageCache.init(context);
        cacheStore = new AppCacheStore("image.cache");
        cacheStore.load(context, imageCache);

        return true;
    }

    @Override
    protected final void onStop(Context context) throws IOException
    {
    	// Reached only through stop after a start whose initialize returned true, so cacheStore
    	// and imageCache are set.
    	cacheStore.save(context, imageCache);
    }
    
    @Override
    public final void onPause(Context context) 
    {
    	if(imageCache != null)
    	{
    		imageCache.pause();
    	}
    	super.onPause(context);
    }
    
    @Override
    public final void onResume(Context context) 
    {
    	if(imageCache != null)
    	{
    		imageCache.resume();
    	}
    	super.onResume(context);
    }

    public final BitmapCache getImageCache()
    {
        return imageCache;
    }
}
