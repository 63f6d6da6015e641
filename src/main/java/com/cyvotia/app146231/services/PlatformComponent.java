/*
 * Holds platform objects that other code reads through ServiceManager: the starting context's
 * Resources, whose display metrics the density helpers use, and a cache-directory provider chosen
 * by SDK level.
 */
package com.cyvotia.app146231.services;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cyvotia.app146231.storage.CacheDirProvider;
import com.cyvotia.app146231.storage.ExternalCacheDirCache;
import com.cyvotia.app146231.storage.ExternalStorageCache;

public final class PlatformComponent extends ServiceBase {

    private CacheDirProvider compat;

    private Resources resources;

    public PlatformComponent() {
        super();
    }

    @Override
    protected boolean initialize(Context c) {
        resources = c.getResources();
        // Keeps a provider that was already chosen; onStop clears it, so the next initialize
        // chooses again.
        if (compat == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // ECLAIR_MR1 is API 7, so API 8 and up get ExternalCacheDirCache and older releases
            // get ExternalStorageCache.
            if (sdkInt > Build.VERSION_CODES.ECLAIR_MR1) {
                compat = new ExternalCacheDirCache();
            }
            else {
                compat = new ExternalStorageCache();
            }
        }
        return true;
    }

    @Override
    protected void onStop(Context c) {
        // Only the provider is dropped; resources stay set, so display metrics can still be read
        // after stop.
        compat = null;
    }

    public CacheDirProvider getCompat() {
        return compat;
    }

    /**
     * The resources of the context the component started with; null before initialize.
     */
    public Resources getResources() {
        return resources;
    }

    public DisplayMetrics getDisplayMetrics() {
        // Null before initialize has stored the resources.
        return resources != null ? resources.getDisplayMetrics() : null;
    }
}
