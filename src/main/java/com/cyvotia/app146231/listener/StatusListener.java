/*
 * Callback that receives one plain-text status message.
 */
package com.cyvotia.app146231.listener;

public interface StatusListener {
	public void onMessage(String message);
}
