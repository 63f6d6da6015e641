/*
 * Receives audio playback events: ControllerConnection calls onConnected, and ListenerForwarder
 * relays the rest, each only when a listener is set.
 */
package com.cyvotia.app146231.media.audio;

public interface AudioListener {
	public void onStart();
	
	public void onConnected();

	public void onPrepared();

	public void onProgress(float progress);

	public void onBuffer(float percent);

	public void onPause();

	public void onResume();

	public void onCompletion();

	public void onError(String errorMessage);
}
