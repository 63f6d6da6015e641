/*
 * Records app sessions and hands them to a background sender. initialize restores the persisted
 * queue, sets up an HTTP transport and starts a daemon SessionSenderThread, which reads
 * sessionStore and transport from this object. When no download record file exists, it writes one
 * and queues it. Each session start queues an OPEN session at most once per ten seconds and then
 * wakes the sender.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.session.NewDownload;
import com.cyvotia.app146231.session.Session;
import com.cyvotia.app146231.session.SessionQueue;
import com.cyvotia.app146231.session.SessionSender;
import com.cyvotia.app146231.session.SessionType;
import com.cyvotia.app146231.session.http.HttpSessionSender;

import java.io.IOException;

public final class SessionComponent extends ServiceBase {

    private SessionSenderThread senderThread = null;
    /**
     * Package-visible because SessionSenderThread dequeues from it.
     */
    SessionQueue sessionStore;
    private long lastSessionTime = -1;
    SessionSender transport;

    public SessionComponent() {
        super();
    }

    @Override
    protected synchronized boolean initialize(Context c) throws IOException {
        this.sessionStore = new SessionQueue();
        this.sessionStore.restore(c);
        HttpSessionSender sessionSender = new HttpSessionSender();
        sessionSender.configure();
        this.transport = sessionSender;

        // Stops a sender left from an earlier initialize before replacing it.
        if (senderThread != null) {
            senderThread.requestStop();
        }

        senderThread = new SessionSenderThread(this, c);
        senderThread.setDaemon(true);
        senderThread.start();

        NewDownload download = new NewDownload();
        boolean exists = download.fileExists(c);

        if (!exists) {
            // The record is written to storage before it is queued and the sender is woken.
            download.write(c);
            sessionStore.enqueue(download);
            senderThread.wakeUp();
        }
        return true;
    }

    @Override
    public void onSessionStart(Context c) throws IOException {
        super.onSessionStart(c);
        sessionStore.restore(c);
        long now = System.currentTimeMillis();
        // Example: starts 4 s apart queue one session, and starts 12 s apart queue two.
        // lastSessionTime begins at -1, so the first start always queues.
        if (now - lastSessionTime > 10000) {
            lastSessionTime = now;
            Session session = new Session(SessionType.OPEN);
            session.start();
            session.write(c);
            this.sessionStore.enqueue(session);
        }

        // Wakes the sender even when nothing new was queued, so entries restored from storage are
        // sent too.
        senderThread.wakeUp();
    }

    @Override
    protected void onStop(Context c) {
        if (senderThread != null) {
            senderThread.requestStop();
            senderThread = null;
        }
    }
}
