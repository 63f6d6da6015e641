package com.cyvotia.app146231.storage;

import android.content.Context;

import com.cyvotia.app146231.services.LogService;
import com.cyvotia.app146231.util.StorageUtils;

import java.io.File;

/**
 * Class for getting caches directory from external storage, when it's possible, otherwise internal
 * cache directory is used.
 * <p/>
 * This class algorithm is similar to {@link ExternalStorageCache} except that
 * this class relies on the {@link Context#getExternalCacheDir()} method.
 *
 */
public final class ExternalCacheDirCache extends ExternalStorageCache
{
    @Override
    public final File getCacheDir(Context context)
    {
        if (cacheDir == null)
        {
            if (StorageUtils.isExternalStorageMounted())
            {
                // getExternalCacheDir can return null when the storage is not available.
                cacheDir = context.getExternalCacheDir();

                if (cacheDir != null && !cacheDir.exists())
                {
                    if (!cacheDir.mkdirs())
                    {
                    	LogService.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        // cleared first, or the parent would return the same failed directory
                        cacheDir = null;
                        cacheDir = super.getCacheDir(context);
                    }
                }
                else
                {
                    // A null result falls back to the parent's explicit path under external
                    // storage, and from there to the internal cache.
                    if (cacheDir == null)
                    {
                        cacheDir = super.getCacheDir(context);
                    }
                }
            }
            else
            {
                // super checks the mount state again, so this normally ends at the internal cache
                // directory.
                cacheDir = super.getCacheDir(context);
            }
        }

        return cacheDir;
    }
}
