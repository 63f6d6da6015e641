/*
 * On the UI thread, and only while the player reports that it is playing, slides the audio bar
 * into view the first time and switches the bar to its playing state.
 */
package com.cyvotia.app146231.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotia.app146231.R;

final class ShowPlaybackCompletedRunnable implements Runnable {
	final AudioBarListener listener;

	ShowPlaybackCompletedRunnable(final AudioBarListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (this.listener.activity.audioPlayer.isPlaying()) {
			final WebViewActivity webViewActivity = this.listener.activity;
			final View audioBar = webViewActivity.findViewById(R.id.audio_player);
			// audioBarShown limits the slide-down and startTracking to a single run until
			// hideAudioBar clears the flag.
			if (!webViewActivity.audioBarShown) {
				audioBar.getParent().bringChildToFront(audioBar);
				audioBar.setVisibility(View.VISIBLE);
				final Animation slide = AnimationUtils.loadAnimation(webViewActivity, R.anim.slide_down);
				slide.setFillAfter(true);
				audioBar.startAnimation(slide);
				webViewActivity.audioBarShown = true;
				webViewActivity.audioPlayer.startTracking();
			}
			// Play and spinner are hidden and pause is shown, even when the bar was already
			// visible.
			this.listener.playButton.setVisibility(View.GONE);
			this.listener.progressBar.setVisibility(View.GONE);
			this.listener.pauseButton.setVisibility(View.VISIBLE);
		}
	}
}
