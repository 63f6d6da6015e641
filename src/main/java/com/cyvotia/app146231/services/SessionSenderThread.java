/*
 * Background loop that drains the owner's session queue. Each pending session goes through the
 * owner's transport, and its local record is deleted once the send reports success. The thread
 * then waits until wakeUp or requestStop notifies it. A failed send is logged and the session is
 * not queued again; a session that is not pending, or that arrives while no transport is set, is
 * dropped with a warning.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.session.Session;

final class SessionSenderThread extends Thread {

    private boolean running;
    final SessionComponent owner;
    private Context context;

    public SessionSenderThread(SessionComponent owner, Context c) {
        super("Session Sender");
        this.owner = owner;
        this.running = false;
        context = c;
    }

    @Override
    public void run() {
        running = true;

        while (running) {
            // Rechecks running for each session, so a stop ends the drain between two sends.
            while (!owner.sessionStore.isEmpty() && running) {
                Session session = owner.sessionStore.dequeue();
                if (owner.transport != null && session.isPending()) {
                    try {
                        AdManagerService.getAdManager().info(
                                "Recording session of type [" + session.getType() + "] "
                                        + session.getStartTime());

                        // The local record is deleted only after a successful send, so an unsent
                        // session stays in storage.
                        if (owner.transport.send(session)) {
                            if (session.delete(context))
                                AdManagerService.getAdManager().info(
                                        "Destroyed local session record " + session.getStartTime());
                        }
                    }
                    catch (Exception e) {
                        ErrorReporter.logMessage("Failed to record session", e);
                    }
                }
                else {
                    AdManagerService.getAdManager().warn("No transport for session recording");
                }
            }
            // running is checked under the same monitor that requestStop uses, so a stop issued
            // before this point skips the wait.
            synchronized (this) {
                if (running) {
                    try {
                        // Returns on a notify or an interrupt, and the outer loop then drains
                        // again.
                        wait();
                    }
                    catch (InterruptedException e) {

                    }
                }
            }
        }
    }

    public synchronized void requestStop() {
        running = false;
        notifyAll();
    }

    public synchronized void wakeUp() {
        notifyAll();
    }
}
