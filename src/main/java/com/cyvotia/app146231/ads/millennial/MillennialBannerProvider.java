/*
 * Builds a Millennial Media banner sized to the full screen width and a configured height, using
 * the app's ad tag as the placement id, and requests an ad when the view is bound. The type and
 * height come from config properties, with MMBannerAdBottom and 53 dp as defaults.
 */
package com.cyvotia.app146231.ads.millennial;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.ads.AdCallback;
import com.cyvotia.app146231.ads.AdViewFactory;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.config.ConfigProperties;
import com.cyvotia.app146231.util.DensityUtils;
import com.cyvotia.app146231.util.ViewUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * Creates Millennial Media banner views.
 */
public final class MillennialBannerProvider implements AdViewFactory {
    @Override
    public final View createView(Activity activity, View adMarkerView) {
        MillennialAdConfig adConfig = new MillennialAdConfig();
        ConfigProperties properties = ServiceManager.getInstance().getConfigService().getConfigManager();
        String adType = properties.getPropertyOrDefault("ads.millennial.type", "MMBannerAdBottom");
        int heightDp = properties.getIntOrDefault("ads.raw.height", 53);
        AppConfig appConfig = ServiceManager.getInstance().getConfigService().getConfig();
        adConfig.setApid(appConfig.getAdTag());
        adConfig.setAdType(adType);
        adConfig.enableManualRefresh();
        // Sizes are stored as strings: on a 720-pixel-wide screen, if dpToPx scales by a density
        // of 2, a 53 dp height gives width "720" and height "106".
        Hashtable params = new Hashtable();
        DisplayMetrics metrics = ServiceManager.getInstance().getPlatformComponent().getDisplayMetrics();
        // The screen width is already in pixels; only the height is converted from dp.
        int widthPx = metrics.widthPixels;
        params.put("width", String.valueOf(widthPx));
        params.put("height", String.valueOf(DensityUtils.dpToPx(heightDp)));
        adConfig.setParams(params);
        MMAdView mmAdView =
            new MMAdView(activity, adConfig.getApid(), adConfig.getAdType(), adConfig.getRefreshInterval(), adConfig
                .getParams());
        mmAdView.setId(ViewUtils.nextChildId(adMarkerView));
        return mmAdView;
    }

    @Override
    public final void bindView(View view, AdCallback callback) {
        ((MMAdView) view).callForAd();
        if (callback != null) {
            callback.onAdLoaded();
        }
    }
}
