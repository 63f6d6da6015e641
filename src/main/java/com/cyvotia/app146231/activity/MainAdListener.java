/*
 * Ad callback for the main screen. A failed ad is only logged as a warning. A loaded ad is added
 * to the banner layout, the layout is shown, and the content flipper's bottom margin grows by
 * drawerHeightPx.
 */
package com.cyvotia.app146231.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ads.AdCallback;
import com.cyvotia.app146231.services.AdManagerService;

final class MainAdListener implements AdCallback
{
	MainAdListener(MainActivity activity, LinearLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
	}

	final MainActivity activity;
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
		layout.addView(activity.bannerAd);
		layout.setVisibility(View.VISIBLE);
		// adjust the content size 
		ViewGroup target = (ViewGroup) activity.findViewById(R.id.main_content_flipper);
		// The cast needs the flipper's parent to be a FrameLayout. The margin is increased rather
		// than set, so each onAdLoaded call adds drawerHeightPx again.
		LayoutParams lp = (LayoutParams) target.getLayoutParams();
		lp.bottomMargin += activity.drawerHeightPx;
		target.setLayoutParams(lp);
	}
}
