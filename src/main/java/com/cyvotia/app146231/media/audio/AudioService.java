/*
 * Android service that owns the MediaPlayer, its progress thread and the playback notification,
 * and is driven through the PlayerStub binder returned from onBind. The stub writes the fields
 * here directly: player, URLs, title and callback. The player reports back through the listener
 * methods below, which forward each event to the remote callback when one is set. Errors from any
 * source go to handleError, which reports them and then passes the message to the callback.
 */
package com.cyvotia.app146231.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.media.ProgressThread;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioCallback;

public class AudioService extends Service implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

	/**
	 * Null until PlayerStub.prepare builds a player, and set back to null by release; callers
	 * check it before each use.
	 */
	MediaPlayer mediaPlayer;
	NotificationManager notificationManager;
	ProgressThread progressThread;
	/**
	 * The string resource id doubles as the notification id, so play and resume replace a single
	 * notification and cancelNotification removes it.
	 */
	int notificationId = R.string.audio_service_started;

	/**
	 * Track callback to remoted caller.
	 */
	IAudioCallback callback;

	/**
	 * Current buffered percentage for media file.
	 */
	float bufferedPercent = 0.0F;

	String title;

	String feedUrl;

	String streamUrl;

	String entryUrl;

	/**
	 * Used when audio url is replaced.
	 */
	String previousUrl;

	/**
	 * Stub that is used to implement interface.
	 */
	private final AudioServiceStub binder = new PlayerStub(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AdManagerService.getAdManager().info("MediaPlayerService onStartCommand");
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		this.notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		AdManagerService.getAdManager().info("MediaPlayerService onDestroy");
		// Stops progress tracking, releases the player and removes the notification when the service
		// is destroyed.
		if (this.progressThread != null) {
			this.progressThread.stopUpdates();
		}
		if (this.mediaPlayer != null) {
			try {
				this.mediaPlayer.release();
			} catch (Exception e) {
				this.handleError(e);
			}
		}
		this.cancelNotification();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return this.binder;
	}

	public void onPrepared(MediaPlayer mp) {
		if (this.callback != null) {
			try {
				this.callback.onPrepared();
			} catch (RemoteException re) {
				this.handleError(re);
			}
		}
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (this.callback != null) {
			// Only increases are passed on, and only while a callback is set. For example, a
			// report of 40 after 60 is dropped until prepare or release resets the field to 0; for
			// 60 the field stores 60 and the callback receives 0.6.
			if (this.bufferedPercent < percent) {
				try {
					this.bufferedPercent = percent;
					this.callback.onBuffer((float) percent / 100);
				} catch (RemoteException re) {
					this.handleError(re);
				}
			}
		}
	}

	public void onSeekComplete(MediaPlayer mp) {
		if (this.callback != null) {
			try {
				this.callback.onSeekComplete();
			} catch (RemoteException re) {
				this.handleError(re);
			}
		}
	}

	public void onCompletion(MediaPlayer mp) {
		if (this.callback != null) {
			try {
				this.callback.onCompletion();
			} catch (RemoteException re) {
				this.handleError(re);
			}
		}
	}

	/**
	 * A load or playback error goes to the callback's onError; handling it keeps the player from
	 * signalling completion instead.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.handleError(new Exception("MediaPlayer error " + what + ", " + extra));
		return true;
	}

	/**
	 * Reports the exception first, then passes its message, which may be null, to the callback; a
	 * failing callback is only reported, never rethrown.
	 */
	final void handleError(Exception e) {
		ErrorReporter.report(e);

		if (this.callback != null) {
			try {
				this.callback.onError(e.getMessage());
			} catch (RemoteException re) {
				ErrorReporter.report(re);
			}
		}
	}

	final void cancelNotification() {
		this.notificationManager.cancel(this.notificationId);
	}
}
