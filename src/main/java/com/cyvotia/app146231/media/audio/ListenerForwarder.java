/*
 * Receives the service's callback events and passes each one to the controller's AudioListener
 * when one is set; seek-complete and release events have no listener counterpart.
 */
package com.cyvotia.app146231.media.audio;

import com.cyvotia.remote.AudioCallbackStub;

final class ListenerForwarder extends AudioCallbackStub {
	final AudioController controller;

	ListenerForwarder(AudioController controller) {
		this.controller = controller;
	}

	@Override
	public final void onStart() {
		// Each method reads controller.listener at call time, so a listener replaced later takes
		// effect from the next event.
		if (this.controller.listener != null) {
			this.controller.listener.onStart();
		}
	}

	@Override
	public final void onSeekComplete() {
		// AudioListener has no seek-complete event, so nothing is passed on.
	}

	@Override
	public final void onResume() {
		if (this.controller.listener != null) {
			this.controller.listener.onResume();
		}
	}

	@Override
	public final void onRelease() {
		// AudioListener has no release event, so nothing is passed on.
	}

	@Override
	public final void onProgress(float progress) {
		if (this.controller.listener != null) {
			this.controller.listener.onProgress(progress);
		}
	}

	@Override
	public final void onPrepared() {
		if (this.controller.listener != null) {
			this.controller.listener.onPrepared();
		}
	}

	@Override
	public final void onPause() {
		if (this.controller.listener != null) {
			this.controller.listener.onPause();
		}
	}

	@Override
	public final void onError(String errorMessage) {
		if (this.controller.listener != null) {
			this.controller.listener.onError(errorMessage);
		}
	}

	@Override
	public final void onCompletion() {
		if (this.controller.listener != null) {
			this.controller.listener.onCompletion();
		}
	}

	@Override
	public final void onBuffer(float percent) {
		// Keeps the controller's highest buffer value even when no listener is set. A report of
		// 0.3 after 0.5 leaves 0.5 stored, yet the listener still receives every value, including
		// the lower one.
		if (percent > this.controller.bufferedPercent) {
			this.controller.bufferedPercent = percent;
		}
		if (this.controller.listener != null) {
			this.controller.listener.onBuffer(percent);
		}
	}
}
