package com.cyvotia.app146231.media;

import android.media.MediaPlayer;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.services.AdManagerService;

/**
 * A thread class that drives handling the current progress of a media that is
 * playing. It uses the callbacks during running time.
 */
public abstract class ProgressThread extends Thread {

	/**
	 * Used to identify whether thread is running.
	 */
	private boolean running;

	/**
	 * Used to identify the number of milliseconds for the update interval.
	 */
	private long interval;

	/**
	 * Used to identify the last read (moment) position of streaming media
	 * player.
	 */
	private int lastPosition;

	/**
	 * Used to identify whether the delay between updates should be indefinite.
	 */
	private boolean indefinite;

	/**
	 * MediaPlayer instance.
	 */
	private MediaPlayer player;

	/**
	 * Total duration of the media player.
	 */
	private int duration;

	/**
	 * Constructs a new progress thread for the given media player, defaulting
	 * on 500 millisecond intervals for progress updates.
	 * 
	 * @param player
	 */
	public ProgressThread(MediaPlayer player) {
		// Counts as running from construction, not from run, so a second start request before run
		// begins does not start a second poller, and a stop before run begins is kept.
		this.running = true;
		this.interval = 500;
		this.lastPosition = -1;
		this.indefinite = false;
		this.player = player;

		// Duration is read once here and later changes are not seen; progress is position divided
		// by this value.
		this.duration = player.getDuration();
		// A daemon thread does not keep the process alive if it is never stopped.
		this.setDaemon(true);
	}

	/**
	 * Polls the player position and reports changes until stopped.
	 * 
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		while (this.running) {
			try {
				// Reports only while playing and only when the position changed, so a paused
				// player produces no callbacks.
				if (this.player.isPlaying()) {

					final int position = this.player.getCurrentPosition();

					if (this.lastPosition != position) {

						AdManagerService.getAdManager().debug(
								"MediaPlayer current position is " + position);

						this.onProgress((float) position / this.duration);
						this.lastPosition = position;
					}
				}
			} catch (IllegalStateException ise) {
				// An IllegalStateException ends the loop; other exceptions are reported and
				// polling continues.
				ErrorReporter.report(ise);
				this.running = false;
			} catch (Exception e) {
				ErrorReporter.report(e);
			}

			// The running check and the wait share the lock stopUpdates holds, so a stop cannot
			// slip in between them and be missed.
			synchronized (this) {

				if (this.running) {

					try {
						if (this.indefinite) {
							this.wait();
						} else {
							this.wait(this.interval);
						}
					} catch (InterruptedException ie) {
					}
				}
			}
		}
	}

	/**
	 * Called when the thread needs to know the current progress in a
	 * percentage (0.0 to 1.0).
	 * 
	 * @param progress
	 *            The current progress in a percentage.
	 */
	public abstract void onProgress(float progress);

	/**
	 * Stops the progress updates and releases the thread. Stopping the progress
	 * will change the thread to a non-running state. This does not have an
	 * immediate effect but should take place relatively quickly (within the
	 * interval time).
	 */
	public final synchronized void stopUpdates() {
		// Wakes the waiting loop so it exits without sitting out the interval.
		this.running = false;
		this.notifyAll();
	}

	public final boolean isRunning() {
		return running;
	}
}
