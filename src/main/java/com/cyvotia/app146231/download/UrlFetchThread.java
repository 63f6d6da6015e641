/*
 * Opens one URL connection on a background thread and stores the input stream and status in the
 * shared DownloadResult. contentLength is never set, so it stays -1 and BaseDownloader shows
 * progress in kilobytes. Every path ends by counting down the latch in finally, which releases
 * UrlDownloader.fetch.
 */
package com.cyvotia.app146231.download;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.services.AdManagerService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;

import org.apache.http.conn.ConnectTimeoutException;

final class UrlFetchThread extends Thread {

	final UrlDownloader owner;
	final String url;
	final DownloadResult result;
	final CountDownLatch latch;
	
	UrlFetchThread(UrlDownloader owner, final String url, final DownloadResult result, final CountDownLatch latch){
		
		this.owner = owner;
		this.url = url;
		this.result = result;
		this.latch = latch;
	}
	
	@Override
	public final void run() {

		try {

			AdManagerService.getAdManager().info("Opening URL [" + url + "]");

			URL u = new URL(url);
			URLConnection connection = u.openConnection();
			// The timeouts come from the owning UrlDownloader and are 20000 ms each by default.
			connection.setConnectTimeout(owner.connectTimeout);
			connection.setReadTimeout(owner.dataTimeout);
			result.stream = connection.getInputStream();
			// Set only after getInputStream returns, so a failed open never leaves the success code.
			result.status = 16777217;

		} catch (MalformedURLException mue){
			ErrorReporter.logMessage("Invalid URL " + url, mue);
			result.status = 268439553;
		} catch (ConnectTimeoutException cte) {
			ErrorReporter.logMessage("Connection timeout " + url, cte);
			result.status = 268439552;
		} catch (FileNotFoundException fe) {
			// A FileNotFoundException from getInputStream maps to the same code that
			// HttpFetchThread uses for a 404 response.
			ErrorReporter.logMessage("Resource not found " + url, fe);
			result.status = 268435457;
		} catch (IOException e) {
			ErrorReporter.logMessage("Connection failure " + url, e);
			result.status = 268435473;
		} finally {
			latch.countDown();
		}
	}

}
