/*
 * Chooses an ad provider by the configured ad type and uses it to create and fill ad views.
 * initialize registers four providers under fixed keys and decides once whether ads are on: the
 * config flag, a non-empty ad type and a network connection must all hold. createAdView and
 * fillAdView look up the provider again on each call, so both follow the current config's ad type.
 * Config is read through ServiceManager, so the config service must be started before this one.
 */
package com.cyvotia.app146231.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.ads.AdCallback;
import com.cyvotia.app146231.ads.AdViewFactory;
import com.cyvotia.app146231.ads.adupon.AduponAdView;
import com.cyvotia.app146231.ads.web.LocalAdFactory;
import com.cyvotia.app146231.ads.image.BannerImageProvider;
import com.cyvotia.app146231.ads.millennial.MillennialBannerProvider;
import com.cyvotia.app146231.util.ConnectivityUtils;
import com.cyvotia.app146231.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Ad manager that keeps generic state of the ad enabled on the device, therefore it's able to
 * create and fill ad views from desired view factories.
 */
public final class AdFactoryService extends ServiceBase
{
    /**
     * Keyed by ad type string, which is matched exactly against the config's ad type.
     */
    private final Map adFactories = new TreeMap();
    private boolean adsEnabled = true;

    @Override
    protected final synchronized boolean initialize(Context context)
    {
        adFactories.put("debug", new BannerImageProvider());
        adFactories.put("millennial", new MillennialBannerProvider());
        adFactories.put("adupon", new AduponAdView());
        adFactories.put("custom", new LocalAdFactory());

        final boolean adsEnabledInConfig = ServiceManager.getInstance().getConfigService().getConfigManager().getBoolean("ads.enabled");
        final boolean adTypeDefined = !StringUtils.isEmptyOrNull(ServiceManager.getInstance().getConfigService().getConfig().getAdType());

        final boolean connectedToNetwork = ConnectivityUtils.isConnected(context);
        // Fixed at start. A later change in the network does not update it until the service is
        // stopped and started again.
        adsEnabled = adsEnabledInConfig && adTypeDefined && connectedToNetwork;

        // Each failed condition is logged on its own line, so two failed conditions give two
        // lines.
        if (!adsEnabled && LogService.getLogger().isDebugEnabled())
        { //Print DEBUG ads stuff
            if (!adsEnabledInConfig)
            {
            	LogService.getLogger().debug("Ads disabled in system level config");
            }
            if (!adTypeDefined)
            {
            	LogService.getLogger().debug("Ads disabled due to empty ad type");
            }
            if (!connectedToNetwork)
            {
            	LogService.getLogger().debug("Ads disabled due to network connection loss");
            }
        }

        return true;
    }

    private final AdViewFactory findAdFactory(String adType)
    {
        return (AdViewFactory) adFactories.get(adType);
    }

    public final void fillAdView(View adView, AdCallback listener)
    {
        final String adType = ServiceManager.getInstance().getConfigService().getConfig().getAdType();
        final AdViewFactory factory = findAdFactory(adType);

        if (factory != null)
        {
            factory.bindView(adView, listener);
        }
        else
        {
            // Without a provider, the view stays unfilled and this method never calls the
            // listener.
            LogService.getLogger().warn("No ad factory found for ad type [" + adType + "]");
        }
    }

    public final View createAdView(Activity activity, View messageView)
    {
        final String adType = ServiceManager.getInstance().getConfigService().getConfig().getAdType();
        final AdViewFactory factory = findAdFactory(adType);

        // An unknown ad type falls back to a plain empty View. fillAdView then leaves that view
        // unfilled, since the same lookup fails there too.
        return factory != null ? factory.createView(activity, messageView) : new View(activity);
    }

    public final boolean isAdsEnabled()
    {
        return adsEnabled;
    }
}
