/*
 * Ad provider that shows Adupon ads in a JavaScript-enabled WebView. bindView builds a
 * slash-separated request URL from config properties, app config, device identifiers, a random
 * number and the last known location. Depending on the configured display type, it either embeds
 * that URL as a script tag in a small HTML page or navigates the WebView straight to it. An
 * AdWebViewClient reports the first load or error to the callback.
 */
package com.cyvotia.app146231.ads.adupon;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.ads.AdCallback;
import com.cyvotia.app146231.ads.AdViewFactory;
import com.cyvotia.app146231.ads.web.AdWebViewClient;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.config.ConfigProperties;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.services.LocationService;
import com.socialize.util.StringUtils;

import java.net.URLEncoder;
import java.security.InvalidParameterException;

public final class AduponAdView implements AdViewFactory {
	
	private final AduponConstants constants = new AduponConstants();
	
	/**
	 * Last request URL built by bindView; every call overwrites it.
	 */
	String adUrl = null;
	
	@Override
	public View createView(Activity activity, View currentView) {
		if (activity == null) {
			throw new InvalidParameterException();
		}
		
		WebView advertWebView = new WebView(activity);
		// JavaScript is required for the script-tag mode in bindView.
		advertWebView.getSettings().setJavaScriptEnabled(true);
		
		return advertWebView;				
	}
	
	@Override
	public void bindView(View adView, AdCallback callback) {
		// adView is expected to be the WebView returned by createView; any other view type fails
		// this cast.
		WebView ads = (WebView)adView;
		Context context = ads.getContext();
		ConfigProperties properties = ServiceManager.getInstance().getConfigService().getConfigManager();
		AppConfig appConfig = ServiceManager.getInstance().getConfigService().getConfig();
		
		// Build the ad request URL from config, device and location data
		StringBuilder builder = new StringBuilder();
		// The finished URL is the base, then j/ or f/, then network id/site
		// id/0/w.320/h.50/d.<android id>/mmn.<device>/rn.<random>/aid.<pk>/app.<name>, optionally
		// followed by /lt.<lat>/lg.<lng>, and finally a trailing slash. The base falls back to the
		// default when the property is unset.
		builder.append(properties.getPropertyOrDefault("ads.adupon.url", "http://adproxy.mobi/mproxy/"));
		String displayType = appConfig.getAduponDisplayType();
		// An empty or JS display type (compared ignoring case) picks the j/ path; any other value
		// picks f/. The same test at the load step chooses between script embedding and direct
		// loading, so the two tests must stay in step.
		if (!StringUtils.isEmpty(displayType) && !displayType.equalsIgnoreCase("JS")) {
			builder.append("f/");
		} else {
			builder.append("j/");
		}
		builder.append(properties.getProperty("ads.adupon.network.id"));
		builder.append("/");
		builder.append(properties.getProperty("ads.adupon.site.id"));
		builder.append("/0/");
		builder.append("w.320/h.50/");
		builder.append("d.");
		// The device's Settings.Secure ANDROID_ID fills the d. segment.
		builder.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		builder.append("/");
		builder.append("mmn.");
		builder.append(Build.DEVICE);
		builder.append("/");
		builder.append("rn.");
		// Math.random yields a value in [0, 1), so each request URL differs from the last.
		builder.append(String.valueOf(Math.random()));
		int appId = appConfig.getPk();
		builder.append("/");
		builder.append("aid.");
		builder.append(String.valueOf(appId));
		// The display name is URL-encoded so that spaces or reserved characters cannot break its
		// path segment.
		String appName = URLEncoder.encode(appConfig.getDisplayName());
		builder.append("/");
		builder.append("app.");
		builder.append(appName);
		// Latitude and longitude are added only when the location module is registered and has a
		// last location; otherwise the URL ends after the app name.
		LocationService locationService = ServiceManager.getInstance().getLocationService();
		if (locationService != null) {
			Location location = locationService.getLastLocation();
			if (location != null) {
				builder.append("/");
				builder.append("lt.");
				builder.append(location.getLatitude());
				builder.append("/");
				builder.append("lg.");
				builder.append(location.getLongitude());
			}
		}
		adUrl = builder.append("/").toString();
		
		if (ads != null && adUrl != null) {
			
			if(AdManagerService.getAdManager().isDebugEnabled()){
				AdManagerService.getAdManager().debug( "Loading adupon url [" + adUrl + "]");
			}

			// Without a callback, the WebView keeps its default client and no load or failure is
			// reported.
			if (callback != null) {
				ads.setWebViewClient(new AdWebViewClient(callback, ads.getContext()));
			}
			
			String loadType = ServiceManager.getInstance().getConfigService().getConfig().getAduponDisplayType();
			// Script mode wraps the URL in a centred, margin-free HTML page whose script tag
			// fetches the ad. Any other mode navigates the WebView to the URL itself.
			if (StringUtils.isEmpty(loadType) || loadType.equalsIgnoreCase("JS")) {
				String data = "<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\"" + adUrl + "\"></script></div></body></html>";
				ads.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
			} else {
				ads.loadUrl(adUrl);
			}
		}
	}
	
	
}
