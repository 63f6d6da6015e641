/*
 * Shows the play button and hides pause. The listener's onCompletion posts it, leaving the bar
 * ready to play again.
 */
package com.cyvotia.app146231.activity;

import android.view.View;

final class ShowPlaybackResumedRunnable implements Runnable {
	final AudioBarListener listener;

	ShowPlaybackResumedRunnable(final AudioBarListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.playButton.setVisibility(View.VISIBLE );
		this.listener.pauseButton.setVisibility(View.GONE);
	}
}
