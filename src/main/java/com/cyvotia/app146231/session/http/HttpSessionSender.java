/*
 * Sends sessions as HTTP GET requests to analytics endpoints built from the app configuration.
 * configure must run first. It either builds a download URL and a session URL, or it disables
 * sending when the "session.enabled" flag is off or no host is set. send picks the URL by session
 * type, issues the request, and returns false on any non-200 response or exception so the caller
 * can keep the session. When sending is disabled, send returns true without any network call.
 */
package com.cyvotia.app146231.session.http;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.util.HashUtils;
import com.cyvotia.app146231.util.StringUtils;
import com.cyvotia.app146231.session.Session;
import com.cyvotia.app146231.session.SessionSender;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpSessionSender implements SessionSender {

	/**
	 * Starts true and is only cleared by configure; a disabled sender reports every session as
	 * sent.
	 */
	private boolean enabled = true;

	private String sessionUrl;
	private String downloadUrl;

	public final void configure() {
		final AppConfig config = ServiceManager.getInstance().getConfigService().getConfig();
		if (ServiceManager.getInstance().getConfigService().getConfigManager().getBoolean("session.enabled")
				&& !StringUtils.isEmptyOrNull(config.getHost())) {

			final String udid = config.getBuildPk();
			final int pk = config.getPk();
			final String version = config.getVersionNo();
			// The verification key is the uppercase MD5 hex of a fixed prefix followed by the
			// build pk and the app pk.
			final String urlVerf = HashUtils.md5Hex("SESSION_SALT_PLACEHOLDER" + udid + pk)
					.toUpperCase();

			// Both URLs share the same query string and differ only in path, which can be
			// overridden by "download.url.root" or "session.url.root". An example is host +
			// "/analytics/log_application_session?udid=U&app=7&build=V&k=KEY".
			this.downloadUrl = config
					.getHost()
					+ ServiceManager.getInstance().getConfigService().getConfigManager().getStringOrDefault(
							"download.url.root",
							"/analytics/log_application_new_user")
					+ "?udid=" + udid + "&app=" + pk + "&build=" + version
					+ "&k=" + urlVerf;
			this.sessionUrl = config.getHost()
					+ ServiceManager.getInstance().getConfigService().getConfigManager().getStringOrDefault(
							"session.url.root",
							"/analytics/log_application_session") + "?udid="
					+ udid + "&app=" + pk + "&build=" + version + "&k="
					+ urlVerf;
		} else {
			// Leaves both URLs unset; send then never reads them because enabled is false.
			this.enabled = false; // session reporting disabled
		}
	}

	@Override
	public final boolean send(final Session session) {
		if (enabled) {
			HttpClient client = null;
			try {
				client = new DefaultHttpClient();
				//default
				String url = sessionUrl;
				// Only DOWNLOAD sessions use downloadUrl; OPEN keeps the sessionUrl default.
				switch (session.getType()) {
				case DOWNLOAD:
					url = downloadUrl;
				}
				// the verification key stays out of the log
				AdManagerService.getAdManager().debug(
						"Calling session api [" + url.replaceAll("&k=[^&]*", "&k=***") + "]");
				// The status code alone decides the result; the response body is not read.
				final HttpResponse resp = client.execute(new HttpGet(url));
				final int responseCode = resp.getStatusLine()
						.getStatusCode();
				if (responseCode != HttpStatus.SC_OK) {
					AdManagerService.getAdManager().warn(
							"Session api responded with ["
									+ responseCode + "].  Session will be queued");
					return false;
				}
			} catch (Exception ex) {
				// Network or other errors count as failed delivery, returning false just as a
				// non-200 status does.
				return false;
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		// Reached after a 200 response or when sending is disabled.
		return true;
	}

}
