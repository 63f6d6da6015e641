/*
 * Loads the config from a cached copy, a remote download or the bundled asset, in that order of
 * preference. onBeforeLoad must run first to set the cache path and URL. openStream picks a source
 * and falls back to the asset on any failure. finishLoad writes the parsed JSON back to the cache
 * file.
 */
package com.cyvotia.app146231.config;

import android.content.Context;

import com.cyvotia.app146231.cache.ResultMessages;
import com.cyvotia.app146231.download.DownloadResult;
import com.cyvotia.app146231.download.Downloader;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.services.AdManagerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource {
	
	private String baseUrl;
	private String appBuild;
	/**
	 * With the default of -1 the age test in openStream always fails, so the cache is never read
	 * until setCacheMaxAgeMinutes sets a positive value.
	 */
	private long cacheMaxAgeMinutes = -1;
	private String cachePath;
	private String remoteUrl;
	private Downloader downloader;

	public RemoteConfigSource(String fileName, String baseUrl, String appBuild) {
		super(fileName);
		this.baseUrl = baseUrl;
		this.appBuild = appBuild;
	}
	
	@Override
	public void onBeforeLoad(Context context) {
		super.onBeforeLoad(context);
		// The cache lives in the app's private files directory under the asset's file name.
		cachePath = context.getFilesDir() + System.getProperty("file.separator") + getFileName();
		remoteUrl =
			baseUrl + ConfigProperties.getInstance().getPropertyOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + appBuild;
	}
	
	@Override
	public InputStream openStream(Context context) throws IOException {
		InputStream stream;
		try {
			AdManagerService.getAdManager().info("Checking local file path for config: " + cachePath);
			File cacheFile = new File(cachePath);
			// The cache is used only when it is fresher than the limit. With 30 minutes the limit
			// is 30*60*1000 = 1,800,000 ms, so a file written 10 minutes ago is read.
			if (cacheFile.exists() && cacheMaxAgeMinutes > 0 &&
				(System.currentTimeMillis() - cacheFile.lastModified() < cacheMaxAgeMinutes * 60L * 1000L)) {
				AdManagerService.getAdManager().info("Using local file path for config: " + cachePath);
				stream = new FileInputStream(cacheFile);
			} else {
				AdManagerService.getAdManager().info("Checking remote file path for config: " + remoteUrl);
				// If setDownloader was never called this throws, and the catch below falls back to
				// the asset.
				DownloadResult result = downloader.fetch(remoteUrl, null);
				// The download is accepted only when the status, masked with this bit pattern,
				// equals the constant; any other status falls back to the asset.
				if ((result.status & 0x11000000) == 16777216) {
					AdManagerService.getAdManager().info("Using remote file path for config: " + remoteUrl);
					stream = result.stream;
				} else {
					AdManagerService.getAdManager().error("Live config download failed with result [" + ResultMessages.getResultName(result.status)
							+ "], reverting to default");
					stream = super.openStream(context);
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
			stream = super.openStream(context);
		}

		return stream;
	}

	@Override
	public void finishLoad(Context context, InputStream stream, JSONObject json)
		throws IOException {
		// The parent closes the stream first.
		super.finishLoad(context, stream, json);
		
		// Cache config
		if (json != null) {
			FileOutputStream cacheStream = null;
			try {
				cacheStream = new FileOutputStream(cachePath);
				cacheStream.write(json.toString().getBytes());
				cacheStream.flush();
			} finally {
				if (cacheStream != null)
					cacheStream.close();
			}
		}
	}

	public void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}
	
	public void setCacheMaxAgeMinutes(long cacheMaxAgeMinutes) {
		this.cacheMaxAgeMinutes = cacheMaxAgeMinutes;
	}
}
