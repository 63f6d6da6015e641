package com.cyvotia.app146231.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class WebViewAudioClickListener implements OnClickListener
{
	WebViewAudioClickListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	final WebViewActivity activity;

	public final void onClick(View v)
	{
		// Pauses playback only while the audio bar is showing; otherwise the click does nothing.
		if (activity.audioBarShown)
		{
			activity.audioPlayer.pause();
		}
	}
}
