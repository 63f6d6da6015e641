/*
 * Posted from onPrepared: sets the bar to its playing state and then calls play(), which is the
 * step that begins audio after prepare() finishes.
 */
package com.cyvotia.app146231.activity;

import android.view.View;

final class ShowPlaybackStoppedRunnable implements Runnable {
	final AudioBarListener listener;

	ShowPlaybackStoppedRunnable(final AudioBarListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.progressBar.setVisibility(View.GONE);
		this.listener.playButton.setVisibility(View.GONE);
		this.listener.pauseButton.setVisibility(View.VISIBLE);
		this.listener.activity.audioPlayer.play();
	}
}
