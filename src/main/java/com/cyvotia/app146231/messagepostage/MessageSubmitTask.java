/*
 * Posts a message as a multipart HTTP request on a background thread and reports the outcome on
 * the main thread through a StateListener. doInBackground runs sendMessage, which sends config
 * fields, the message and an optional photo file, and records a numeric code for any failure.
 * onPostExecute hands either success or that code to the callback. The code lives in a field
 * because it is set on the worker thread and read after the task finishes. setHttpClient only
 * takes effect if called before execute.
 */
package com.cyvotia.app146231.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.StateListener;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.util.ConnectivityUtils;
import com.cyvotia.app146231.services.AdManagerService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {

	private final String url;
	private final String message;
	private final File photo;
	private final StateListener callback;
	private int errorCode;
	/**
	 * Whichever client is set when sendMessage runs is the one used and then shut down.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	@Override
	protected final Boolean doInBackground(final Void... params) {
		return sendMessage();
	}

	public MessageSubmitTask(final String url, final String message, final File photo, final StateListener callback) {
		super();
		// A blank URL or message is refused up front. The photo and the callback may be null.
		if (null == url || 0 == url.trim().length() || null == message || 0 == message.trim().length()) {
			throw new InvalidParameterException();
		}
		this.url = url;
		this.message = message;
		this.photo = photo;
		this.callback = callback;
	}

	@Override
	protected final void onPostExecute(final Boolean result) {
		if (null != callback) {
			// Success and failure use different listener methods. Failure passes the code, for
			// example 4 when the photo file could not be read.
			if (result) {
				callback.onStateChanged();
			} else {
				callback.onStateCode(errorCode);
			}
		}
	}

	private Boolean sendMessage() {
		boolean success = false;
		try {
			final AppConfig appConfig = ServiceManager.getInstance().getConfigService().getConfig();
			// The build key is sent under the device_id field name.
			final String buildId = appConfig.getBuildPk();
			final String applicationName = appConfig.getDisplayName();
			final String applicationId = Integer.toString(appConfig.getPk());
			final HttpPost post = new HttpPost(url);
			final MultipartEntity entity = new MultipartEntity();
			entity.addPart("device_id", new StringBody(buildId));
			entity.addPart("application_id", new StringBody(applicationId));
			entity.addPart("application_name", new StringBody(applicationName));
			entity.addPart("message", new StringBody(message));
			if (null != photo) {
				entity.addPart("photo", new FileBody(photo));
			}
			post.setEntity(entity);
			AdManagerService.getAdManager().log(String.format("started submitting a message through HTTP POST (URL=%s)", url));
			// Blocking network call, which runs on the background thread because sendMessage is
			// called from doInBackground.
			final HttpResponse response = httpClient.execute(post);
			final int statusCode = response.getStatusLine().getStatusCode();
			// A response the utility does not count as success, such as a server error status,
			// becomes code 1 rather than an exception.
			if (ConnectivityUtils.isSuccessStatusCode(statusCode)) {
				AdManagerService.getAdManager().log(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
				success = true;
			} else {
				errorCode = 1;
				AdManagerService.getAdManager().log(
						String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
								statusCode));
			}
		} catch (final UnsupportedEncodingException e) {
			// Rethrown unchecked, which ends the task before the shutdown below and without
			// onPostExecute reaching the callback.
			throw new RuntimeException(e);
		} catch (final ClientProtocolException e) {
			// Caught before IOException because it is a subclass of it. A protocol failure gets
			// the same code 3 as a plain network error.
			errorCode = 3;
			AdManagerService.getAdManager().log(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
		} catch (final IOException e) {
			// Subtypes are told apart in order: SSL problems give 2, an unreadable photo file
			// gives 4, and anything else gives 3. Each code selects its own message in the
			// activity's error dialog.
			if (e instanceof SSLException) {
				errorCode = 2;
				AdManagerService.getAdManager().log(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
			} else if (e instanceof FileNotFoundException) {
				errorCode = 4;
				AdManagerService.getAdManager().log(
						String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
								e.getMessage()));
			} else {
				errorCode = 3;
				AdManagerService.getAdManager().log(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
			}
		}
		// the client is this task's own: its connections go with it
		httpClient.getConnectionManager().shutdown();
		return success;
	}

	public final void setHttpClient(final HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}
