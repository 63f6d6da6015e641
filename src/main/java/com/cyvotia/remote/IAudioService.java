/*
 * Control interface of the audio service. init receives the feed URL, media URL, title and entry
 * URL, and the other calls drive and query playback. setCallback installs the single
 * IAudioCallback that receives events until clearCallback. Every call declares RemoteException, as
 * binder calls do.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Calls the audio service takes from AudioController; PlayerStub implements them.
 */
public interface IAudioService {

	void init(String feedUrl, String url, String title, String entryUrl)
			throws RemoteException;

	String getUrl() throws RemoteException;

	void seekTo(int moment) throws RemoteException;

	int getDuration() throws RemoteException;

	float getBufferedPercent() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void prepare() throws RemoteException;

	void startTracking() throws RemoteException;

	void stopTracking() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void release() throws RemoteException;

	void setCallback(IAudioCallback callback) throws RemoteException;

	void clearCallback() throws RemoteException;
}
