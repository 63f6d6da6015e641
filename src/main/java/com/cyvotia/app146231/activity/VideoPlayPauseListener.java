package com.cyvotia.app146231.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.cyvotia.app146231.R;

/**
 * Toggles the video between playing and paused and swaps the button icon to match.
 */
final class VideoPlayPauseListener implements OnClickListener
{
	VideoPlayPauseListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	final VideoViewActivityNew activity;

	public final void onClick(View view)
	{
		// Clicks are ignored while the controls are hidden, or before the buffer listener sets
		// playbackStarted, so playback cannot be started by hand during buffering.
		if (activity.controlsVisible && activity.playbackStarted)
		{
			if (activity.videoView.isPlaying())
			{
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			}
			else
			{
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}
