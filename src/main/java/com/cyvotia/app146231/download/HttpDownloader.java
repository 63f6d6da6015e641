/*
 * Fetches over HTTP with a shared Apache connection manager. init builds the parameters and the
 * manager, and each fetch starts an HttpFetchThread that fills a DownloadResult while the caller
 * waits on a latch. The manager field is static, so every instance uses whichever manager the
 * latest init created, and release shuts that one down. init must run before fetch, because the
 * fetch thread reads both params and connectionManager.
 */
package com.cyvotia.app146231.download;

import android.content.Context;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.StatusListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {

	HttpParams params;
	static ThreadSafeClientConnManager connectionManager;

	
	public HttpDownloader(Context context) {
		super(context);
	}
	
	@Override
	public final void init(Context context){

		params = new BasicHttpParams(); 
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		// Both timeouts are in milliseconds and are read from configuration, defaulting to 10000
		// each.
		int connTimeout = ServiceManager.getInstance().getConfigService().getConfigManager().getIntOrDefault("net.connection.timeout", 10000);
		int dataTimeout = ServiceManager.getInstance().getConfigService().getConfigManager().getIntOrDefault("net.data.timeout", 10000);

		// Create and initialize scheme registry 
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// The feed scheme is registered like http, on plain sockets at port 80.
		schemeRegistry.register(
				new Scheme("http",  PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(
				new Scheme("feed",  PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(
				new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// Create an HttpClient with the ThreadSafeClientConnManager.
		// This connection manager must be used if more than one thread will
		// be using the HttpClient.
		connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
		   // These are set after the manager is built, but on the same params object that
		   // HttpFetchThread hands to each client, so they still apply to its requests.
		   HttpConnectionParams.setConnectionTimeout(params, connTimeout);
		   HttpConnectionParams.setSoTimeout(params, dataTimeout);
		
	}

	@Override
	public final void release(Context c){
		if (connectionManager != null) connectionManager.shutdown();
	}



	@Override
	public final DownloadResult fetch(String url, StatusListener h) {		
		DownloadResult result = new DownloadResult();

		final CountDownLatch latch = new CountDownLatch(1);

		Thread t = new HttpFetchThread(this, url, h, result, latch);
		t.start();

		try{
			// Waits at most 20 seconds for the fetch thread. On a timeout or an interrupt, the
			// status is set to 268439552, which FallbackDownloader treats as a reason to retry.
			if (!latch.await(20L, TimeUnit.SECONDS)){
				ErrorReporter.logMessage("Timeout waiting for data from " + url, null);
				result.status = 268439552;
			}
		} catch (InterruptedException ie){
			ErrorReporter.logMessage("Timeout waiting for data from " + url, ie);
			result.status = 268439552;
		}
		
		return result;
	}
}
