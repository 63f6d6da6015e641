/*
 * Callback that receives a URL string to act on.
 */
package com.cyvotia.app146231.link;

public interface UrlHandler {
	public void handle(String url);
}
