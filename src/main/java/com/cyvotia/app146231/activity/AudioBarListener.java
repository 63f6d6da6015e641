/*
 * Connects audio player callbacks to the WebViewActivity audio bar. Button and spinner changes are
 * posted through runOnUiThread as small Runnables. Progress and buffer levels travel as Handler
 * messages 10001 and 10002, which WebViewActivity.handleMessage applies to the seek bar. Every
 * callback reads the activity's shared audioPlayer, seeking flag and seek bar.
 */
package com.cyvotia.app146231.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.media.audio.AudioListener;

final class AudioBarListener implements AudioListener {
	
	final WebViewActivity activity;
	final ProgressBar progressBar;
	final ImageView playButton;
	final ImageView pauseButton;
	
	AudioBarListener(final WebViewActivity activity,
			final ProgressBar progressBar,
			final ImageView playButton,
			final ImageView pauseButton) {
		super();
		this.activity = activity;
		this.progressBar = progressBar;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
	}
	
	@Override
	public final void onStart() {
		this.activity.runOnUiThread(new ShowPlaybackCompletedRunnable(this));
	}
	
	@Override
	public final void onResume() {
		this.activity.runOnUiThread(new ShowPlaybackPreparedRunnable(this));
	}

	@Override
	public final void onConnected() {
		// Nothing playing yet: prepare the stream; onPrepared then plays it.
		if (!this.activity.audioPlayer.isPlaying()) {
			this.activity.audioPlayer.prepare();
		}
		this.activity.runOnUiThread(new ShowPlaybackCompletedRunnable(this));
	}

	@Override
	public final void onProgress(final float percent) {
		// Progress updates are dropped while the user drags the thumb, so the thumb is not pulled
		// back under the finger.
		if (!this.activity.seeking){
			// percent is treated as a fraction of the bar: a max of 1000 and 0.4235 give
			// ceil(423.5) = 424.
			int newProgress = (int)Math.ceil(this.activity.audioSeekBar.getMax() * percent); 
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.getData().putInt("progress", newProgress);
			activity.getHandler().sendMessage(msg);
		}
	}

	@Override
	public final void onPrepared() {
		this.activity.runOnUiThread(new ShowPlaybackStoppedRunnable(this));
	}

	@Override
	public final void onPause() {
		this.activity.runOnUiThread(new ShowPlaybackPausedRunnable(this));
	}

	@Override
	public final void onError(final String error) {
		ErrorReporter.report(new Exception(error));
		this.activity.runOnUiThread(new ShowPlaybackErrorRunnable(this));
	}

	@Override
	public final void onBuffer(final float percent) {
		// Buffer level uses the same scaling but is not suppressed during a seek. It feeds the
		// seek bar's secondaryProgress through message 10002.
		int newProgress = (int)Math.ceil(this.activity.audioSeekBar.getMax() * percent); 
		Message msg = Message.obtain();
		msg.what = 10002;
		msg.getData().putInt("progress", newProgress);
		activity.getHandler().sendMessage(msg);
	}

	@Override
	public final void onCompletion() {
		this.activity.runOnUiThread(new ShowPlaybackResumedRunnable(this));
	}
}
