package com.cyvotia.app146231.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.widget.SeekBar;

/**
 * Once the player is prepared, it creates the buffer listener thread with this listener's seek bar
 * and dialog. The thread is stored in activity.progressThread, which the seek listener later
 * pauses and resumes.
 */
final class VideoPreparedListener implements OnPreparedListener
{
	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog dialog)
	{
		this.activity = activity;
		this.seekBar = seekBar;
		this.dialog = dialog;
	}

	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog dialog;

	public final void onPrepared(MediaPlayer mp)
	{
		activity.progressThread = new VideoBufferListener(this, activity.videoView);
		activity.progressThread.start();
	}
}
