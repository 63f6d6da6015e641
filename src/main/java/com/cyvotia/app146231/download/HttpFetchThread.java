/*
 * Performs one HTTP GET on a background thread and records the outcome in the caller's
 * DownloadResult. On a 200 response it stores the content length and the open body stream for
 * BaseDownloader to read and close. On any other response or on an error it sets a status code,
 * and either aborts the request or logs the error. The latch is counted down in finally, so the
 * waiting fetch call is released on every path, including the early returns.
 */
package com.cyvotia.app146231.download;

import android.net.Proxy;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.StatusListener;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

final class HttpFetchThread extends Thread {

	final HttpDownloader owner;
	final StatusListener listener;
	final CountDownLatch latch;
	final String url;
	final DownloadResult result;
	
	HttpFetchThread(HttpDownloader owner, final String url, final StatusListener listener, final DownloadResult result, final CountDownLatch latch){
		
		this.owner = owner;
		this.url = url;
		this.listener = listener;
		this.result = result;
		this.latch = latch;
	}

	@Override
	public final void run() {

		try {

			HttpClient client = new DefaultHttpClient(HttpDownloader.connectionManager, owner.params);

 			// If the system reports a default proxy host, requests are routed through it on its
 			// default port.
 			String proxy = Proxy.getDefaultHost();
			if (!StringUtils.isEmpty(proxy)){
				HttpHost proxyHost = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				AdManagerService.getAdManager().info("Using http proxy [" + proxyHost.getHostName() + ":" + proxyHost.getPort() + "]");
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
			}

			HttpGet get = new HttpGet(url);

			if (listener != null) listener.onMessage(owner.context.getString(R.string.net_connecting));

			AdManagerService.getAdManager().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");

			get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");

			HttpResponse response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();

			AdManagerService.getAdManager().debug("Got http response [" + status + "]");

			if (status == HttpStatus.SC_OK){

				// getContentLength gives a negative value when the length is unknown. That value
				// passes the size check and later makes BaseDownloader report progress in
				// kilobytes instead of percent.
				long fileSize = response.getEntity().getContentLength();

				// With the default maximum of 5242880 bytes, a reported length of 6000000 is
				// rejected here before any body bytes are read.
				if (fileSize > owner.getMaxSize()) {
					result.status = 268439568;
					// the body is not read, so the pooled connection is let go
					get.abort();
					return;
				} else {
					result.status = 16777217;
					result.contentLength = fileSize;
					// The stream is left open, and BaseDownloader.download closes it after
					// streaming.
					result.stream = response.getEntity().getContent();
				}

			} else if (status == HttpStatus.SC_NOT_FOUND){
				result.status = 268435457;
				get.abort();
				return;
			} else {

				// Any status other than 200 and 404 maps to this code, which FallbackDownloader
				// treats as a reason to try its fallback.
				result.status = 268435712;
				get.abort();
				return;
			}

		} catch (OutOfMemoryError oom){
			// OutOfMemoryError is caught here, and its code is one FallbackDownloader does not
			// retry.
			result.status = 268435472;
			ErrorReporter.logMessage("Out of memory loading image from " + url, oom);
		} catch (MalformedURLException mue){
			ErrorReporter.logMessage("Invalid URL " + url, mue);
			result.status = 268439553;
		} catch (ConnectTimeoutException cte) {
			ErrorReporter.logMessage("Connection timeout " + url, cte);
			result.status = 268439552;
		} catch (FileNotFoundException fe) {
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
