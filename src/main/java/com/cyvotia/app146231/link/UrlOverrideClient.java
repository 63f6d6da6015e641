/*
 * Routes every link a WebView tries to load to one of four handlers passed to the constructor,
 * picked by URL scheme. Audio, video and map links go to their own handler, and anything else goes
 * to the default handler. The WebView never loads a URL itself, because the override always
 * reports the URL as handled.
 */
package com.cyvotia.app146231.link;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {

	private UrlHandler audioHandler, videoHandler, mapHandler, defaultHandler;

	public UrlOverrideClient(final UrlHandler audioHandler,
			final UrlHandler videoHandler, final UrlHandler mapHandler,
			final UrlHandler defaultHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		final String lowerCaseUrl = url.toLowerCase().trim();
		if (lowerCaseUrl.startsWith("playaudio://")) {
			audioHandler.handle(url);
		} else if (lowerCaseUrl.startsWith("playvideo://")) {
			videoHandler.handle(url);
		} else if (lowerCaseUrl.startsWith("showmap://")) {
			mapHandler.handle(url);
		} else {
			defaultHandler.handle(url);
		}
		// Returning true for every URL, including ordinary http links, stops the WebView from
		// navigating on its own.
		return true;
	}
}
