package com.cyvotia.app146231.download;

import android.content.Context;

import com.cyvotia.app146231.listener.StatusListener;

import java.io.OutputStream;

/**
 * Status codes: bit 24 set with bit 28 clear means success; bit 28 set with bit 24 clear means
 * failure. download closes the stream it gets from fetch, while direct callers of fetch own the
 * returned stream.
 */
public interface Downloader {

	/**
	 * Download the specified URL, outputting a progress indicator to the given hander
	 * if there is one, returning a status code defining success and/or failure
	 *  
	 * @param url The url to open
	 * @param resultStream The output stream to write to
	 * @param h The optional handler to send progress messages to
	 * @return A response status code defining success or failure
	 */
	public int download(String url, OutputStream resultStream, StatusListener h);

	/**
	 * Fetch content from the given URL without downloading content,
	 * return a result object containing
	 * information about the attempted request
	 * 
	 * @param url The URL of the content you want to download
	 * @return The result of the fetch operation (including the InputStream to read from)
	 */
	public DownloadResult fetch(String url, StatusListener h);

	/**
	 * Initialize the downloader so that it is ready for access.
	 * The downloader is ready for access only after this method
	 * has been called.
	 */
	public void init(Context context);

	/**
	 * Release any resources allocated to the downloader.
	 * After calling this method the downloader cannot be
	 * accessed unless it has first been initialized again.
	 */
	public void release(Context context);
}
