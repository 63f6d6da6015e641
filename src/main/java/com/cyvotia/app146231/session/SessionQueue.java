/*
 * Thread-safe FIFO of sessions waiting to be sent. restore rebuilds the queue from session files
 * in the app's internal files directory, and enqueue and dequeue add and remove single sessions.
 */
package com.cyvotia.app146231.session;

import android.content.Context;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.services.AdManagerService;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

	private Queue sessions = new ConcurrentLinkedQueue();

	public final synchronized void enqueue(final Session sess) {
		sessions.add(sess);
	}

	public final synchronized Session dequeue() {
		return (Session) sessions.poll();
	}

	public final synchronized void restore(final Context context) {
		final File dataDir = context.getFilesDir();

		// get list of session files
		final File[] sessionFiles = dataDir.listFiles(new SessionFileFilter());

		if (sessionFiles != null) {
			for (final File file : sessionFiles) {
				try {
					// The full file name, prefix included, becomes the session name through the
					// single-argument constructor.
					final Session sess = new Session(file.getName());
					AdManagerService.getAdManager().debug("Restoring session from file ["
							+ file.getName() + "]");
					sess.read(context);
					this.sessions.add(sess);
				} catch (Exception ex) {
					ErrorReporter.report(ex);
				}
			}
		}
	}

	public final boolean isEmpty() {
		return sessions.isEmpty();
	}

}
