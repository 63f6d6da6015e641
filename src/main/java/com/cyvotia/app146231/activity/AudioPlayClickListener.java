/*
 * Click handler for the play button: it starts the activity's audio player only while the audio
 * bar is shown, and otherwise ignores the click.
 */
package com.cyvotia.app146231.activity;

import android.view.View;

final class AudioPlayClickListener implements View.OnClickListener {
	
	final WebViewActivity activity;
	
	AudioPlayClickListener(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		if (this.activity.audioBarShown) {
			this.activity.audioPlayer.play();
		}
	}
}
