package com.cyvotia.app146231.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.cyvotia.app146231.R;

/**
 * When playback ends, it rewinds the video to the start and shows the play icon, so a later start
 * plays again from zero.
 */
final class VideoCompletionListener implements OnCompletionListener
{
	VideoCompletionListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	final VideoViewActivityNew activity;

	public final void onCompletion(MediaPlayer mp)
	{
		activity.videoView.seekTo(0);
		activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
