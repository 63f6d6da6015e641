package com.cyvotia.remote;

import android.os.Binder;

/**
 * Binder of the audio callback, passed to the service in the same process.
 */
public abstract class AudioCallbackStub extends Binder implements IAudioCallback {
}
