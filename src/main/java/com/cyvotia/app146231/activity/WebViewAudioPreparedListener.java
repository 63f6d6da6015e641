package com.cyvotia.app146231.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.link.UrlHandler;

final class WebViewAudioPreparedListener implements UrlHandler
{
	WebViewAudioPreparedListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	final WebViewActivity activity;

	public final void handle(String url)
	{
		activity.hideAudioBar();
		
		// Since a previous audio may have started, we have to kill
		// any existing playback, then start anew.
		boolean oldIsPlaying = activity.audioPlayer.isPlaying();
		
		String playingUrl = activity.audioPlayer.getUrl();
		// Counts as a new destination unless a URL is loaded and it equals this entry's playable
		// audio URL.
		boolean destinationChanged = true;
		if (playingUrl != null 
				&& activity.entry.getPlayableAudioUrl().equals(playingUrl))
		{
			destinationChanged = false;
		}
		
		// Restart unless the same URL is already playing: show the spinner instead of play and
		// pause, and zero both seek bar progress values. A different playing track is released by
		// prepare(), which loads this entry's stream; onPrepared then plays it.
		if (!oldIsPlaying || destinationChanged)
		{
			View bar = activity.findViewById(R.id.audio_player);
			ImageView play = (ImageView) bar.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView) bar.findViewById(R.id.audiobar_pause);
			ProgressBar spinner = (ProgressBar) bar.findViewById(R.id.audiobar_spinner);
			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			activity.audioSeekBar.setProgress(0);
			activity.audioSeekBar.setSecondaryProgress(0);
			// now begin the audio
			if (oldIsPlaying) activity.audioPlayer.prepare(); else activity.audioPlayer.play();
		}
	}
}
