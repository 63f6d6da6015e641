/*
 * Binder implementation that carries out remote playback commands on the AudioService it wraps,
 * reading and writing that service's fields directly. prepare builds a new MediaPlayer from
 * streamUrl, with the service as each of its listeners, and starts asynchronous preparation. play
 * and resume start the player, post the notification and tell the callback; release frees the
 * player and stops tracking. Several methods fall back to prepare when the player throws,
 * rebuilding it from the current streamUrl.
 */
package com.cyvotia.app146231.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.activity.FeedLaunchActivity;
import com.cyvotia.app146231.activity.MainActivity;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.util.StringUtils;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioCallback;

final class PlayerStub extends AudioServiceStub {
	final AudioService service;

	PlayerStub(AudioService service) {
		this.service = service;
	}

	@Override
	public final void init(String feedUrl, String url, String title,
			String entryUrl) {
		try {
			AdManagerService.getAdManager().info("MediaPlayerService init for " + entryUrl);
			// Init only records the URLs and leaves the player untouched. For example, init(A)
			// then init(B) leaves previousUrl A and streamUrl B until play sets previousUrl to B.
			if (!StringUtils.isEmpty(this.service.streamUrl)) {
				this.service.previousUrl = this.service.streamUrl;
			}
			this.service.streamUrl = url;
			this.service.feedUrl = feedUrl;
			this.service.entryUrl = entryUrl;
			this.service.title = title;
		} catch (Exception e) {
			this.service.handleError(e);
		}
	}

	@Override
	public final String getUrl() {
		// Returns previousUrl while it is non-empty, else streamUrl, so after a replacing init it
		// still names the old stream until play runs.
		return !StringUtils.isEmpty(this.service.previousUrl) ? this.service.previousUrl
				: this.service.streamUrl;
	}

	@Override
	public final void seekTo(int moment) {
		try {
			if (this.service.mediaPlayer != null) {
				this.service.mediaPlayer.seekTo(moment);
			}
		} catch (Exception e) {
			// A failed seek rebuilds the player before the error is reported; the rebuilt player
			// must finish preparing again.
			this.prepare();
			this.service.handleError(e);
		}
	}

	@Override
	public final int getDuration() {
		// Returns 0 when there is no player; an IllegalStateException also yields 0 and triggers a
		// rebuild.
		int d = 0;
		if (this.service.mediaPlayer != null) {
			try {
				d = this.service.mediaPlayer.getDuration();
			} catch (IllegalStateException ise) {
				this.prepare();
			}
		}
		return d;
	}

	@Override
	public final float getBufferedPercent() {
		return this.service.bufferedPercent;
	}

	@Override
	public final boolean isPlaying() {
		boolean isPlaying = false;

		try {
			isPlaying = (this.service.mediaPlayer != null && this.service.mediaPlayer
					.isPlaying());
		} catch (IllegalStateException ise) {
			// A player in an illegal state reads as not playing and is rebuilt.
			this.prepare();
		}
		return isPlaying;
	}

	@Override
	public final void prepare() {
		try {
			if (this.service.mediaPlayer != null) {
				// An existing player goes through release first, which also stops tracking,
				// cancels the notification and sends onRelease.
				this.release();
			}

			this.service.bufferedPercent = 0;
			this.service.mediaPlayer = new MediaPlayer();
			this.service.mediaPlayer.setOnPreparedListener(this.service);
			this.service.mediaPlayer.setOnBufferingUpdateListener(this.service);
			this.service.mediaPlayer.setOnSeekCompleteListener(this.service);
			this.service.mediaPlayer.setOnCompletionListener(this.service);
			this.service.mediaPlayer.setOnErrorListener(this.service);
			this.service.mediaPlayer.setDataSource(this.service,
					Uri.parse(this.service.streamUrl));
			// prepareAsync returns at once; AudioService.onPrepared later tells the callback that
			// the player is ready.
			this.service.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			this.service.handleError(e);
		}
	}

	@Override
	public final void startTracking() {
		this.startProgressThread();
	}

	@Override
	public final void stopTracking() {
		// Clearing the field lets the next startTracking create a fresh thread.
		if (this.service.progressThread != null) {
			this.service.progressThread.stopUpdates();
			this.service.progressThread = null;
		}
	}

	@Override
	public final void play() {
		try {
			if (this.service.mediaPlayer != null) {
				this.service.mediaPlayer.start();
				// The old notification is removed before a new one is posted under the same id.
				this.service.cancelNotification();

				final CharSequence text = this.service
						.getText(R.string.audio_service_started);
				final Notification notification = new Notification(
						android.R.drawable.ic_media_play, text, System
								.currentTimeMillis());

				final Intent intent;
				// With an entry URL, the notification opens FeedLaunchActivity with the feed and
				// entry URLs in its extras; otherwise it opens MainActivity.
				if (!StringUtils.isEmpty(this.service.entryUrl)) {
					intent = new Intent(service, FeedLaunchActivity.class);
					final Bundle bundle = new Bundle();
					bundle.putString("url", this.service.feedUrl);
					bundle.putString("entry_url", this.service.entryUrl);

					AdManagerService.getAdManager().info("Audio Service setting notification for entry [" + bundle.toString() + "]");

					intent.putExtras(bundle);

				} else {
					intent = new Intent(service, MainActivity.class);
				}

				final PendingIntent pIntent = PendingIntent.getActivity(
						this.service, 0, intent, 268500992);
				notification.setLatestEventInfo(this.service,
						this.service.title, this.service
								.getText(R.string.audio_service_hint), pIntent);
				this.service.notificationManager.notify(
						this.service.notificationId, notification);

				if (this.service.callback != null) {
					this.service.callback.onStart();
				}

				// Marks this stream as the played one, so getUrl now returns streamUrl.
				this.service.previousUrl = this.service.streamUrl;
				this.startProgressThread();
			} else {
				// A released player is rebuilt from streamUrl; onPrepared then plays it.
				this.prepare();
			}
		} catch (Exception e) {
			// Reports first, then rebuilds the player from streamUrl.
			this.service.handleError(e);
			this.prepare();
		}
	}

	private final void startProgressThread() {
		// Starts a thread only when a player exists and no running thread is held. A thread that
		// stopped itself after an IllegalStateException no longer counts as running, so a new one
		// replaces it here.
		if (((this.service.progressThread == null) || !this.service.progressThread
				.isRunning())
				&& (this.service.mediaPlayer != null)) {

			this.service.progressThread = new AudioProgressThread(this,
					this.service.mediaPlayer);
			this.service.progressThread.start();
		}
	}

	@Override
	public final void pause() {
		try {
			if (this.service.mediaPlayer != null) {
				// Pausing keeps the progress thread alive; it skips updates while the player is
				// not playing.
				this.service.mediaPlayer.pause();
				this.service.cancelNotification();

				if (this.service.callback != null) {
					this.service.callback.onPause();
				}
			}
		} catch (Exception e) {
			this.service.handleError(e);
		}
	}

	@Override
	public final void resume() throws RemoteException {
		// Unlike play, resume neither starts the progress thread nor records previousUrl, and its
		// exceptions reach the caller rather than handleError.
		if (this.service.mediaPlayer != null) {
			this.service.mediaPlayer.start();
			this.service.cancelNotification();

			CharSequence text = this.service
					.getText(R.string.audio_service_started);
			Notification notification = new Notification(
					android.R.drawable.ic_media_play, text, System
							.currentTimeMillis());

			final Intent intent;
			if (!StringUtils.isEmpty(this.service.entryUrl)) {
				intent = new Intent(service, FeedLaunchActivity.class);
				final Bundle bundle = new Bundle();
				bundle.putString("url", this.service.feedUrl);
				bundle.putString("entry_url", this.service.entryUrl);

				AdManagerService.getAdManager().info("Audio Service setting notification for entry [" + bundle.toString() + "]");

				intent.putExtras(bundle);
			} else {
				intent = new Intent(service, MainActivity.class);
			}

			final PendingIntent pIntent = PendingIntent
					.getActivity(this.service, 0, intent, 268500992);
			notification.setLatestEventInfo(this.service, this.service.title,
					this.service.getText(R.string.audio_service_hint), pIntent);
			this.service.notificationManager.notify(this.service.notificationId,
					notification);

			if (this.service.callback != null) {
				this.service.callback.onResume();
			}
		}
	}

	@Override
	public final void release() {
		try {
			if (this.service.mediaPlayer != null) {
				// Release also stops progress tracking and drops the freed player; bufferedPercent
				// is reset even when no player exists.
				this.service.mediaPlayer.release();
				this.service.mediaPlayer = null;
				this.service.cancelNotification();

				if (this.service.callback != null) {
					this.service.callback.onRelease();
				}

				if (this.service.progressThread != null) {
					this.service.progressThread.stopUpdates();
					this.service.progressThread = null;
				}
			}

			this.service.bufferedPercent = 0;
		} catch (Exception e) {
			this.service.handleError(e);
		}
	}

	@Override
	public final void setCallback(IAudioCallback callback) {
		// The service's listener methods and the progress thread both read this callback; while it
		// is null, their events are dropped.
		this.service.callback = callback;
	}

	@Override
	public final void clearCallback() {
		this.service.callback = null;
	}
}
