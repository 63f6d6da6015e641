/*
 * Ad provider that shows a bundled HTML ad. createView makes a JavaScript-enabled WebView, and
 * bindView loads custom_ad_tag.html from the app's assets. When a callback is given, an
 * AdWebViewClient reports the first load or error through it.
 */
package com.cyvotia.app146231.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app146231.ads.AdCallback;
import com.cyvotia.app146231.ads.AdViewFactory;

import java.security.InvalidParameterException;

public final class LocalAdFactory implements AdViewFactory {


	@Override
	public View createView(Activity activity, View currentView) {
		if (activity == null) {
			throw new InvalidParameterException();
		}
		
		WebView advertWebView = new WebView(activity);
		advertWebView.getSettings().setJavaScriptEnabled(true);
		
		return advertWebView;		
	}
	
	
	@Override
	public void bindView(View adView, AdCallback callback) {
		WebView advertWebView = (WebView) adView;
		// A null adView passes the cast unchanged, so it is rejected here before use.
		if (advertWebView == null) {
			throw new InvalidParameterException();
		}
		// The callback is optional; without it the default WebView client handles links and
		// nothing is reported.
		if (callback != null) {
			advertWebView.setWebViewClient(new AdWebViewClient(callback, advertWebView.getContext()));
		}
		advertWebView.loadUrl("file:///android_asset/custom_ad_tag.html");		
	}

	

}
