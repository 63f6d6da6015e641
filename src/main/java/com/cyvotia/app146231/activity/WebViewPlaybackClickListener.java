package com.cyvotia.app146231.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click handler that hides the audio bar if it is showing. When the bar is already hidden, the
 * click does nothing.
 */
final class WebViewPlaybackClickListener implements OnClickListener
{
	WebViewPlaybackClickListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	final WebViewActivity activity;

	public final void onClick(View v)
	{
		if (activity.audioBarShown)
		{
			activity.hideAudioBar();
		}
	}
}
