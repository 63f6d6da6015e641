/*
 * Delivers a session; returns whether delivery counts as done.
 */
package com.cyvotia.app146231.session;

public interface SessionSender {

	boolean send(Session session);

}
