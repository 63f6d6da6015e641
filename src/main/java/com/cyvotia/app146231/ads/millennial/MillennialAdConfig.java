/*
 * Holds the values that MillennialBannerProvider passes to the MMAdView constructor: placement id,
 * ad type, refresh interval and extra parameters.
 */
package com.cyvotia.app146231.ads.millennial;

import java.util.Hashtable;

/**
 * Settings used to build a Millennial Media ad view.
 */
public final class MillennialAdConfig {
    private String apid;

    private String adType;

    /**
     * No setter exists, so this stays -1 when passed as the refresh interval.
     */
    private int refreshInterval = -1;

    private boolean manualRefresh = false;

    private Hashtable params;

    public final String getApid() {
        return apid;
    }

    public final void setApid(String apid) {
        this.apid = apid;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final Hashtable getParams() {
        return params;
    }

    public final void setParams(Hashtable params) {
        this.params = params;
    }

    public final void enableManualRefresh() {
        manualRefresh = true;
    }
}
