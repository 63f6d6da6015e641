package com.cyvotia.app146231.activity;

import android.widget.VideoView;

import com.cyvotia.app146231.media.a.VideoProgressThread;
import com.cyvotia.app146231.services.AdManagerService;

/**
 * Polling thread started on prepare. It moves the seek bar with play progress, a 0 to 1 fraction,
 * and with buffer level, a percent, and it decides when buffering ends.
 */
final class VideoBufferListener extends VideoProgressThread
{
	VideoBufferListener(VideoPreparedListener owner, VideoView videoView)
	{
		super(videoView);
		this.owner = owner;
	}

	final VideoPreparedListener owner;

	public final void onProgress(float progress)
	{
		int seekProgress = (int) (progress * owner.seekBar.getMax());
		owner.seekBar.setProgress(seekProgress);
	}

	public final void onBuffer(float buffer)
	{
		// indicate the buffering size/amount
		AdManagerService.getAdManager().info("Video buffer at " + buffer);
		// Playback starts once, when buffer passes 10 or bufferPercent is not positive. Setting
		// playbackStarted keeps this branch from running again.
		if (!owner.activity.playbackStarted 
				&& (owner.activity.bufferPercent <= 0 
						|| buffer > 10))
		{
			owner.activity.playbackStarted = true;
			owner.activity.runOnUiThread(new BufferDismissTask(this));
		}
		else
		{
			float adjBuffer = 10;
			// Scales the 10 percent start point to a 0 to 100 display, so buffer 4 shows 40%.
			float displayBuffer = buffer / adjBuffer * 100;
			owner.activity.runOnUiThread(new BufferMessageTask(this, displayBuffer));
		}
		// Buffer 50 with a seek bar max of 1000 gives secondary progress 500.
		int bufferProgress = (int) ((buffer / 100) * owner.seekBar.getMax());
		owner.seekBar.setSecondaryProgress(bufferProgress);
	}
}
