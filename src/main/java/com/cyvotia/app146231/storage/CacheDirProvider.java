package com.cyvotia.app146231.storage;

import android.content.Context;

import java.io.File;

/**
 * Interface for mechanisms which provide cache directories.
 *
 */
public interface CacheDirProvider
{
    /**
     * Provides cache directory.
     *
     * @param context
     * @return directory for caching files
     */
    public File getCacheDir(Context context);
}
