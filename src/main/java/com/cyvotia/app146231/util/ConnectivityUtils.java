/*
 * Static network helpers. The connection and airplane-mode checks read platform state on each
 * call, and createHttpClient builds an Apache client with its own https scheme.
 */
package com.cyvotia.app146231.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ConnectivityUtils {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both count as not connected.
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		// Settings.Global needs API 17; an absent setting reads as 0, which means off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True for a 2xx HTTP status.
	 */
	public static boolean isSuccessStatusCode(int statusCode) {
		// 204 gives true; 199 and 301 give false.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client whose https connections go through TlsSocketFactory.
	 */
	public static HttpClient createHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream yields an empty key store of the default type.
			trustStore.load(null, null);
			DefaultHttpClient client = new DefaultHttpClient();
			client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", new TlsSocketFactory(trustStore), 443));
			return client;
		} catch (Exception e) {
			// Key store and socket factory failures surface unchecked as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
