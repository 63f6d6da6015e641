/*
 * Receives ad load results for PhoneGapTabActivity. On success it puts the activity's ad view into
 * the ad layout and shows the layout; on failure it only logs the code and the message, and the
 * layout is left as it was.
 */
package com.cyvotia.app146231.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app146231.ads.AdCallback;
import com.cyvotia.app146231.services.LogService;

final class PhoneGapAdCallback implements AdCallback
{
	final PhoneGapTabActivity activity;
	final LinearLayout layout;
	
	PhoneGapAdCallback(PhoneGapTabActivity activity, LinearLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public final void onAdLoaded()
	{
		// Uses the adView field that the activity set before asking for the ad to be filled. The
		// view joins the layout only here, after a load succeeds.
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAdFailed(int code, String message)
	{
		LogService.getLogger().warn("Failed to retrieve ad.  Code [" + code + "], Msg [" + message + "]");
	}
}
