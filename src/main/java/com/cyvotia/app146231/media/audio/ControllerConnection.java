/*
 * Binds an AudioController to the audio service. On connect it stores the remote interface,
 * registers the controller's callback, runs initService and signals the listener; on disconnect it
 * drops the remote.
 */
package com.cyvotia.app146231.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceStub;

final class ControllerConnection implements ServiceConnection {
	final AudioController controller;

	ControllerConnection(AudioController controller) {
		this.controller = controller;
	}

	public final void onServiceConnected(ComponentName name, IBinder service) {
		try {
			this.controller.remote = AudioServiceStub.asInterface(service);
			// The callback is registered before initService runs; any exception in this sequence
			// is reported and skips the remaining steps.
			this.controller.remote.setCallback(this.controller.callback);
			this.controller.initService();

			if (this.controller.listener != null) {
				this.controller.listener.onConnected();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final void onServiceDisconnected(ComponentName name) {
		this.controller.remote = null;
	}
}
