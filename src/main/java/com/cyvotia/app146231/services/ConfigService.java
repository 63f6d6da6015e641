/*
 * Loads the app config from the bundled "config.json" and, when "config.live.enabled" is on,
 * replaces it with a remote copy. initialize loads only when either field is null, and onStop
 * clears both fields so the next start reloads them. Other services read the config and properties
 * through getConfig and getConfigManager, which return null before start and after stop.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.config.AssetConfigSource;
import com.cyvotia.app146231.config.ConfigProperties;
import com.cyvotia.app146231.config.RemoteConfigSource;
import com.cyvotia.app146231.download.FallbackDownloader;
import com.cyvotia.app146231.download.HttpDownloader;
import com.cyvotia.app146231.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigService extends ServiceBase
{
    private FallbackDownloader configDataSource;
    
    private ConfigProperties configManager;
    
    private AppConfig config;
    
    
    @Override
    protected final synchronized boolean initialize(Context context) throws IOException, JSONException
    {
    	if (config == null || configManager == null)
        {
            configManager = ConfigProperties.getInstance();
            configManager.load(context);

            config = new AssetConfigSource("config.json").load(context);

            final boolean remoteConfig = configManager.getBoolean("config.live.enabled");
            if (remoteConfig)
            {
                final String host = config.getHost();
                // The remote path is the version number taken from the bundled config.
                final String path = config.getVersionNo();
                RemoteConfigSource remoteConfigSource = new RemoteConfigSource("config.json", host, path);
                remoteConfigSource.onBeforeLoad(context);

                configDataSource = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
                configDataSource.init(context);
                remoteConfigSource.setDownloader(configDataSource);
                // Uses -1 when "config.max.life" is not set.
                remoteConfigSource.setCacheMaxAgeMinutes(configManager.getLongOrDefault("config.max.life", -1));

                config = remoteConfigSource.load(context);
            }
        }
    	
        return true;
    }

    @Override
    protected final void onStop(Context context)
    {
        configManager = null;
        config = null;

        if (configDataSource != null)
        {
            // The remote downloader is released but the field keeps its reference; the next remote
            // load replaces it.
            configDataSource.release(context);
        }
    }

    public final AppConfig getConfig()
    {
        return config;
    }

    public final ConfigProperties getConfigManager()
    {
        return configManager;
    }
}
