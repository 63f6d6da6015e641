/*
 * WebViewClient for ad views that reports only the first outcome, load or error, to an AdCallback.
 * It also opens every link navigation in an outside activity instead of inside the ad view.
 */
package com.cyvotia.app146231.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app146231.ads.AdCallback;

public final class AdWebViewClient extends WebViewClient {
	/**
	 * Guards both callbacks. If an error arrives first and onPageFinished follows, only onAdFailed
	 * fires.
	 */
	boolean finished = false;
	private final AdCallback listener;
	private final Context context;
	
	public AdWebViewClient(AdCallback listener, Context context) {
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every navigation becomes an ACTION_VIEW intent; returning true keeps the WebView from
		// loading the URL itself.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(i);
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		if (!finished) {
			finished = true;
			listener.onAdLoaded();
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (!finished) {
			finished = true;
			listener.onAdFailed(errorCode, description);
		}
	}
	
}
