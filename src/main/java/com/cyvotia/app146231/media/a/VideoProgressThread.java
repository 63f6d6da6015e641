package com.cyvotia.app146231.media.a;

import android.widget.VideoView;

/**
 * A thread class that drives handling the current progress of a video view that
 * is playing. It uses the callbacks during running time.
 */
public abstract class VideoProgressThread extends Thread {
	/**
	 * Used to identify whether thread is running.
	 */
	private boolean running;

	/**
	 * Used to identify the number of milliseconds for the update interval.
	 */
	private long interval;

	/**
	 * Used to identify the last read (moment) position of a playing video
	 * player.
	 */
	private int lastPosition;
	
	/**
	 * Used to identify the last read buffer percentage of the video player.
	 */
	private int lastBuffer;

	/**
	 * Used to identify whether the delay between updates should be indefinite.
	 */
	private boolean indefinite;

	/**
	 * VideoView object.
	 */
	private VideoView view;

	/**
	 * Total duration of the media player.
	 */
	private int duration;

	/**
	 * Constructs a new progress thread for the given video view, defaulting on
	 * 500 millisecond intervals for progress updates.
	 * 
	 * @param view
	 *            {@link VideoView} object.
	 */
	public VideoProgressThread(VideoView view) {
		this.running = false;
		this.interval = 500;
		this.lastPosition = -1;
		this.lastBuffer = -1;
		this.indefinite = false;
		this.view = view;

		// Duration is read once at construction; progress is position over it, e.g. 15000 of 60000
		// ms gives 0.25.
		this.duration = view.getDuration();
		// A daemon thread does not keep the process alive if it is never stopped.
		this.setDaemon(true);
	}

	/**
	 * Polls the view position and buffer state and reports changes until
	 * stopped.
	 * 
	 * @see java.lang.Thread#run()
	 */
	public void run() {
		this.running = true;

		while (this.running) {

			if (this.view.isPlaying()) {
				final int position = this.view.getCurrentPosition();
				if (this.lastPosition != position) {
					this.onProgress((float) position / this.duration);
					this.lastPosition = position;
				}
			}

			// Buffer state is polled even when not playing and reported only on change, as the raw
			// 0 to 100 value.
			final int buffered = this.view.getBufferPercentage();
			if (this.lastBuffer != buffered) {
				this.onBuffer((float) buffered);
				this.lastBuffer = buffered;
			}

			// The running check and the wait share the lock stopUpdates holds, so a stop cannot be
			// missed between them.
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
	 * percentage (from 0.0 to 1.0).
	 * 
	 * @param progress
	 *            The current progress in a percentage.
	 */
	public abstract void onProgress(float progress);

	/**
	 * Called when the buffered percentage (from 0 to 100) changes.
	 * 
	 * @param percent
	 */
	public abstract void onBuffer(float percent);

	/**
	 * Pauses the progress updates until they are resumed. This takes effect
	 * after the current wait interval.
	 */
	public final synchronized void pause() {
		// Takes effect at the next wait; from then on the loop waits until resumeUpdates or
		// stopUpdates notifies it.
		this.indefinite = true;
	}

	/**
	 * Resumes the progress updates.
	 */
	public final synchronized void resumeUpdates() {
		// notifyAll wakes a loop in its untimed wait so polling resumes at once.
		this.indefinite = false;
		this.notifyAll();
	}

	/**
	 * Stops the progress updates and releases the thread. Stopping the progress
	 * will change the thread to a non-running state. This does not have an
	 * immediate effect but should take place relatively quickly (within the
	 * interval time).
	 */
	public final synchronized void stopUpdates() {
		// Wakes the waiting loop so it exits promptly in either wait mode.
		this.running = false;
		this.notifyAll();
	}
}
