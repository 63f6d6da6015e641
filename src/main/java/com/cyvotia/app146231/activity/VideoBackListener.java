package com.cyvotia.app146231.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back button click handler that acts like the back key only while the video controls are visible.
 * Clicks while the controls are hidden do nothing.
 */
final class VideoBackListener implements OnClickListener
{
	VideoBackListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	final VideoViewActivityNew activity;

	public final void onClick(View view)
	{
		if (activity.controlsVisible)
		{
			activity.onBackPressed();
		}
	}
}
