/*
 * CacheFileStore whose store file sits in the cache directory supplied by the platform compat
 * layer, so the given file name is resolved there.
 */
package com.cyvotia.app146231.cache.store;

import android.content.Context;

import com.cyvotia.app146231.ServiceManager;

import java.io.File;

public final class AppCacheStore extends CacheFileStore{

    public AppCacheStore(String fileName){
        super(fileName);
    }
    
    @Override
    public final File getDirectory(Context context){
        return ServiceManager.getInstance().getPlatformComponent().getCompat().getCacheDir(context);
    }
}
