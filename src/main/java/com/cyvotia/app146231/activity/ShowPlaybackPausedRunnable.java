/*
 * Switches the audio bar to its paused look, with the play button shown and the pause button
 * hidden; it is posted from the listener's onPause.
 */
package com.cyvotia.app146231.activity;

import android.view.View;

final class ShowPlaybackPausedRunnable implements Runnable {
	final AudioBarListener listener;

	ShowPlaybackPausedRunnable(final AudioBarListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.playButton.setVisibility(View.VISIBLE);
		this.listener.pauseButton.setVisibility(View.GONE);
	}
}
