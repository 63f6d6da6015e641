/*
 * Callbacks for success, error and loaded results, plus StatusListener's text messages.
 */
package com.cyvotia.app146231.listener;

public interface ResultListener extends StatusListener {
	public void onSuccess(Object source, Integer result);
	public void onError(Exception e, Integer result);
    public void onLoaded(Object source, Integer msg);
}
