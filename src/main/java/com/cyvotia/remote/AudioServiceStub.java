/*
 * Binder base class for the audio service, whose asInterface is a plain cast instead of a proxy
 * lookup.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder of the audio service. The service runs in the app's process, so the binder a client
 * receives is this object itself.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {

	public static IAudioService asInterface(IBinder binder) {
		return (IAudioService) binder;
	}
}
