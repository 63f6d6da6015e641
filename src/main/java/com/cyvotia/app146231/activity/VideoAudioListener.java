/*
 * Audio-service listener for the video screen: only the connect event acts, and every playback
 * event is ignored.
 */
package com.cyvotia.app146231.activity;

import com.cyvotia.app146231.media.audio.AudioListener;

/**
 * Releases any audio still playing once the audio service is connected, so the video plays alone.
 */
final class VideoAudioListener implements AudioListener
{
	VideoAudioListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	final VideoViewActivityNew activity;

	public final void onConnected()
	{
		// audioPlayer is read from the activity when the connection arrives, so the field must be
		// set by then.
		activity.audioPlayer.releasePlayer();
	}

	public final void onStart()
	{}

	public final void onPrepared()
	{}

	public final void onProgress(float progress)
	{}

	public final void onBuffer(float percent)
	{}

	public final void onPause()
	{}

	public final void onResume()
	{}

	public final void onCompletion()
	{}

	public final void onError(String errorMessage)
	{}
}
