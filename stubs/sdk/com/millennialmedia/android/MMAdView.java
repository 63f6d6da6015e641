/*
 * Stand-in for the Millennial Media SDK: only the members this app calls, written from its
 * callers, not the vendor's code. No network: no ad is fetched or shown.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

/**
 * A banner view; callForAd asks for an ad, which never comes here.
 */
public class MMAdView extends View {
	/** The request parameters (width, height) that the SDK sends with each ad call. */
	public final Hashtable params;

	public MMAdView(Activity context, String apid, String adType, int refreshInterval,
			Hashtable params) {
		super(context);
		this.params = params;
	}

	public void callForAd() {
	}
}
