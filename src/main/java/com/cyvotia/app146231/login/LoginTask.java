/*
 * Posts a username and password as a form to a login URL on a background thread and reads an
 * authenticated flag from the JSON reply. authenticate turns every outcome into a boolean plus an
 * error code, and onPostExecute passes them to the StateListener on the UI thread. The HTTP client
 * is the task's own default one unless setHttpClient swaps it before execute. Either way it is
 * shut down after the single request.
 */
package com.cyvotia.app146231.login;

import android.os.AsyncTask;

import com.cyvotia.app146231.StateListener;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.util.ConnectivityUtils;
import com.cyvotia.app146231.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * An asynchronous task which is responsible for executing user login process.
 * 
 */
public final class LoginTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * The URL to use in HTTP POST request.
	 */
	private final String url;

	/**
	 * The username submitted for authentication.
	 */
	private final String username;

	/**
	 * The password submitted for authentication.
	 */
	private final String password;

	/**
	 * The callback which should be invoked once the task is completed.
	 */
	private final StateListener callback;

	/**
	 * An instance of {@link org.apache.http.client.HttpClient HttpClient} used
	 * internally for request processing.
	 */
	private HttpClient httpClient;

	/**
	 * The error code to report to activity on unsuccessful login: 1 invalid
	 * credentials, 2 server error, 3 secure connection error, 4 network error.
	 */
	private int errorCode;

	/**
	 * Creates a new task with specified parameters.
	 * 
	 * @param url
	 *            The url to send credentials to.
	 * @param username
	 *            The username submitted for authentication.
	 * @param password
	 *            The password submitted for authentication.
	 * @param callback
	 *            The callback which should be invoked once the task is
	 *            completed.
	 */
	public LoginTask(String url, String username, String password,
			StateListener callback) {
		// Null, empty or whitespace-only values are rejected up front, so authenticate never sends
		// a blank field.
		if (url == null || url.trim().length() == 0 || username == null
				|| username.trim().length() == 0 || password == null
				|| password.trim().length() == 0) throw new InvalidParameterException();
		// A default client is always ready, so the task works without setHttpClient.
		httpClient = new DefaultHttpClient();
		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return authenticate();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (callback != null) {
			// authenticate returns a non-null Boolean on every path that returns, so unboxing here
			// does not fail.
			if (result) {
				callback.onStateChanged();
			} else {
				callback.onStateCode(errorCode);
			}
		}
	}

	/**
	 * Generates HTTP POST request containing login credentials as raw data,
	 * sends it to the url that this task was initialized with and parses the
	 * server response in order to determine whether login process succeeded
	 * (according to the server response).
	 * 
	 * @return TRUE if login process succeeded (according to server response),
	 *         otherwise FALSE.
	 */
	private Boolean authenticate() {
		boolean result;
		try {
			List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
			parameters.add(new BasicNameValuePair("username", username));
			parameters.add(new BasicNameValuePair("password", password));
			HttpPost post = new HttpPost(url);
			// The parameters are sent URL-encoded as application/x-www-form-urlencoded. If the
			// entity cannot be built, the UnsupportedEncodingException is an IOException and ends
			// as error code 4.
			post.setEntity(new UrlEncodedFormEntity(parameters));

			AdManagerService
					.getAdManager()
					.debug(String.format(
							"started submitting login credentials through HTTP POST (URL=%s)",
							url));
			HttpResponse response = httpClient.execute(post);

			int statusCode = response.getStatusLine().getStatusCode();
			// Only a success status leads to reading the body; any other status ends as code 2
			// without parsing.
			if (ConnectivityUtils.isSuccessStatusCode(statusCode)) {
				AdManagerService
						.getAdManager()
						.debug(String
								.format("login credentials were successfully delivered (StatusCode=%s)",
										statusCode));
				try {
					// Any exception from reading the body, parsing it or reading the authenticated
					// member ends in one of the two catches below with code 2.
					boolean authenticated = JsonUtils.parseJson(response.getEntity().getContent())
							.getBoolean("authenticated");
					if (authenticated) {
						result = true;
						AdManagerService.getAdManager().debug("login succeeded");
					} else {
						result = false;
						errorCode = 1;
						AdManagerService.getAdManager().debug(
								"login failed due to invalid credentials");
					}
				} catch (IOException e) {
					result = false;
					errorCode = 2;
					AdManagerService
							.getAdManager()
							.debug("login failed because the server response content could not be represented as a stream of data");
				} catch (Exception e) {
					result = false;
					errorCode = 2;
					AdManagerService
							.getAdManager()
							.debug("login failed because the server response is not in the correct JSON format");
				}
			} else {
				result = false;
				errorCode = 2;
				AdManagerService
						.getAdManager()
						.debug(String
								.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
										statusCode));
			}
		} catch (ClientProtocolException e) {
			// This catch must come before the IOException one because ClientProtocolException is a
			// subclass of it; protocol errors count as network errors, code 4.
			result = false;
			errorCode = 4;
			AdManagerService.getAdManager().debug(
					String.format(
							"a ClientProtocolException occurred while sending login credentials: %s",
							e.getMessage()));
		} catch (IOException e) {
			result = false;
			// SSLException is also an IOException, so certificate and handshake failures are
			// singled out here as code 3 before the generic network code 4.
			if (e instanceof SSLException) {
				errorCode = 3;
				AdManagerService.getAdManager().debug(
						String.format(
								"an SSLException occurred while sending login credentials: %s",
								e.getMessage()));
			} else {
				errorCode = 4;
				AdManagerService.getAdManager().debug(
						String.format(
								"an IOException occurred while sending login credentials: %s",
								e.getMessage()));
			}
		}
		// the client is this task's own: its connections go with it
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * Sets a specified HTTP client as an internal HTTP client of this task.
	 * 
	 * @param client
	 *            The HTTP client to be used internally.
	 */
	public final void setHttpClient(HttpClient client) {
		// Must be called before execute; the client set here is the one shut down at the end of
		// authenticate.
		httpClient = client;
	}
}
