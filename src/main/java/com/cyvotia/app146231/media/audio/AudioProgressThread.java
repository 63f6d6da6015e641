/*
 * Relays each position change seen by the base polling thread to the service's remote callback. It
 * does nothing when no callback is set and routes any callback failure through the service's error
 * handling.
 */
package com.cyvotia.app146231.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app146231.media.ProgressThread;

final class AudioProgressThread extends ProgressThread {
	final PlayerStub stub;

	AudioProgressThread(PlayerStub stub, MediaPlayer player) {
		super(player);
		this.stub = stub;
	}

	@Override
	public final void onProgress(float progress) {
		if (this.stub.service.callback != null) {
			try {
				this.stub.service.callback.onProgress(progress);
			} catch (Exception e) {
				this.stub.service.handleError(e);
			}
		}
	}
}
