package com.cyvotia.app146231.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Seek bar handler that stops auto-hide, and progress updates during playback, while the user
 * drags. On release it seeks and restarts them.
 */
final class VideoSeekListener implements OnSeekBarChangeListener
{
	VideoSeekListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	final VideoViewActivityNew activity;

	public final void onProgressChanged(SeekBar seekBar,
			int progress,
			boolean fromUser)
	{
		// ignore
	}

	public final void onStartTrackingTouch(SeekBar seekBar)
	{
		activity.cancelHideTask();
		if (activity.controlsVisible)
		{
			if (activity.videoView.isPlaying())
			{
				activity.progressThread.pause();
			}
		}
	}

	public final void onStopTrackingTouch(SeekBar seekBar)
	{
		if (activity.controlsVisible)
		{
			// Maps progress to milliseconds: progress 250 of max 1000 on a 60000 ms video seeks to
			// 15000.
			int dest = (int)((((float)seekBar.getProgress()) 
					/ ((float)seekBar.getMax()))
					* activity.videoView.getDuration());
			activity.videoView.seekTo(dest);
			// Updates resume only while playing, as the pause on touch start also ran only while
			// playing.
			if (activity.videoView.isPlaying())
			{
				activity.progressThread.resumeUpdates();
			}
			activity.scheduleHideTask();
		}
	}
}
