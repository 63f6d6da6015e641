/*
 * On the UI thread, hides the loading spinner and shows an error dialog with the audio error text;
 * the play and pause buttons are left as they were.
 */
package com.cyvotia.app146231.activity;

import android.view.View;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.util.DialogUtils;

final class ShowPlaybackErrorRunnable implements Runnable {
	final AudioBarListener listener;

	ShowPlaybackErrorRunnable(final AudioBarListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.progressBar.setVisibility(View.GONE);
		DialogUtils.showErrorDialog(this.listener.activity, this.listener.activity.getText(R.string.audio_error_message));
	}
}
