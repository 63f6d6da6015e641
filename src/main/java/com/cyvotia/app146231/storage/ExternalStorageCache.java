/*
 * Picks a cache directory on external storage when the storage is mounted, otherwise the parent
 * provider's directory, and keeps the choice for later calls.
 */
package com.cyvotia.app146231.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app146231.services.LogService;
import com.cyvotia.app146231.util.StorageUtils;

import java.io.File;

/**
 * Class for getting caches directory from external storage when it's possible, otherwise internal
 * cache directory is used.
 * <p/>
 * Directory is made inside: $EXTERNAL_STORAGE/Android/data/PACKAGE_NAME/cache/
 *
 */
public class ExternalStorageCache extends DefaultCacheDirProvider
{
    /**
     * Protected so that a subclass can fill it. Once it is non-null, it is returned without any
     * further check.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context context)
    {
        if (cacheDir == null)
        {
            if (StorageUtils.isExternalStorageMounted())
            {
                // For a package named "a.b", this is <external root>/Android/data/a.b/cache/.
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/" + context.getPackageName() + "/cache/");

                if (!cacheDir.exists())
                {
                    if (!cacheDir.mkdirs())
                    {
                    	LogService.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        // If the directory cannot be created, the parent provider's directory is
                        // used instead.
                        cacheDir = super.getCacheDir(context);
                    }
                }
            }
            else
            {
                cacheDir = super.getCacheDir(context);
            }
        }

        return cacheDir;
    }
}
