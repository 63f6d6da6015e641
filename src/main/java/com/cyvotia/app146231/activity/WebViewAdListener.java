package com.cyvotia.app146231.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app146231.ads.AdCallback;
import com.cyvotia.app146231.services.AdManagerService;

final class WebViewAdListener implements AdCallback
{	
	WebViewAdListener(WebViewActivity activity, LinearLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
	}

	final WebViewActivity activity;
	final LinearLayout layout;

	public final void onAdFailed(int code, String msg)
	{
		AdManagerService.getAdManager()
			.warn("Failed to retrieve ad.  Code [" + 
					code + 
					"], Msg [" + msg + "]");
	}

	public final void onAdLoaded()
	{
		// On ad load the ad view is added and the layout shown; a failed ad only logs a warning.
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
}
