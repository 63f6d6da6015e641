/*
 * Fetches through java.net.URLConnection on a UrlFetchThread while the caller waits up to 20
 * seconds on a latch, setting 268439552 if the wait ends first. init and release do nothing here.
 * The StatusListener is not passed to the thread, so no connecting message is sent.
 */
package com.cyvotia.app146231.download;

import android.content.Context;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.StatusListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class UrlDownloader extends BaseDownloader {

	/**
	 * Both timeouts are in milliseconds; UrlFetchThread applies them to the connection's connect
	 * and read timeouts.
	 */
	int connectTimeout = 20000;
	int dataTimeout = 20000;
	
	public UrlDownloader(Context context) {
		super(context);
	}

	@Override
	public final void init(Context context) {

	}

	@Override
	public final void release(Context context) {

	}

	@Override
	public final DownloadResult fetch(String url, StatusListener h) {
		
		DownloadResult result = new DownloadResult();
		
		final CountDownLatch latch = new CountDownLatch(1);
		
		Thread t = new UrlFetchThread(this, url, result, latch);
		t.start();
		
		try{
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
