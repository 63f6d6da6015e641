/*
 * Events the audio service pushes to a client during playback. Each method declares
 * RemoteException, as binder calls do, so callers handle it although the service runs in the same
 * process.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Events the audio service sends to its one callback; ListenerForwarder implements them.
 */
public interface IAudioCallback {

	void onStart() throws RemoteException;

	void onPrepared() throws RemoteException;

	void onProgress(float progress) throws RemoteException;

	void onBuffer(float percent) throws RemoteException;

	void onPause() throws RemoteException;

	void onResume() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	void onCompletion() throws RemoteException;

	void onRelease() throws RemoteException;

	void onError(String errorMessage) throws RemoteException;
}
