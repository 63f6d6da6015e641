/*
 * Implements CacheDirProvider with Context.getCacheDir, the app-private cache folder that the
 * system may clear when storage runs low.
 */
package com.cyvotia.app146231.storage;

import android.content.Context;

import java.io.File;

/**
 * Provides the internal cache directory of the application.
 *
 */
public class DefaultCacheDirProvider implements CacheDirProvider
{
    @Override
    public File getCacheDir(Context context)
    {
        return context.getCacheDir();
    }
}
