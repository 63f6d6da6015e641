package com.cyvotia.app146231.download;

import android.content.Context;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.StatusListener;
import com.cyvotia.app146231.services.AdManagerService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Shared download loop. Subclasses supply fetch; this class copies the fetched stream into the
 * caller's output, reports progress and enforces a size cap.
 */
public abstract class BaseDownloader implements Downloader {

	/**
	 * Cap in bytes: 5 * 1024 * 1024 = 5 MiB. Zero or a negative value turns the check off.
	 */
	private long maxSize = 5242880L;
	private int bufferSize = 4096;

	private final NumberFormat percentFormat = new DecimalFormat("##0");
	/**
	 * Kilobyte progress without decimals, e.g. 1,536,000 bytes reads "1,500KB".
	 */
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	protected Context context;
	
	public BaseDownloader(Context context){
		this.context = context;
	}

	/**
	 * Download the specified URL, outputting a progress indicator to the given hander
	 * if there is one, returning a status code defining success and/or failure
	 *  
	 * @param url The url to open
	 * @param resultStream The output stream to write to
	 * @param h The optional handler to send progress messages to
	 * @return A response status code defining success or failure
	 */
	@Override
	public final int download(String url, OutputStream resultStream, StatusListener h) {

		InputStream is = null;

		try {

			DownloadResult fr = fetch(url, h);

			// Success codes have bit 24 set and bit 28 clear
			if ( (fr.status & 0x11000000) != 16777216){

				if (h != null) h.onMessage(context.getString(R.string.net_error));
				// Failure codes from fetch pass through unchanged. A code matching neither bit
				// pattern, such as 0, also ends up here.
				return fr.status;

			} else {

				is = fr.stream;
				if (h != null) h.onMessage(context.getString(R.string.net_downloading));

				return streamData(h, resultStream, is, fr.contentLength);
			}
		} catch (IOException e){
			ErrorReporter.report(e);
			// Same code the fetch threads use for an IOException during connection.
			return 268435473;
		} finally {
			// Only the fetched input is closed here; resultStream is flushed but left open for the
			// caller.
			if (is != null) try {
				is.close();
			} catch (IOException e) {
				ErrorReporter.report(e);
			}
		}
	}

	private int streamData(StatusListener h, OutputStream resultStream,
			InputStream is, long contentLength) throws IOException {
		// Read the file chunksize at a time, sending progress messages
		// on each iteration to give the user an idea how long it'll 
		// take
		is = new BufferedInputStream(is, bufferSize);
		int statusCode = 16777217;
		int bytesRead = 0;
		long totalBytes = 0L;
		long fileSize = contentLength;
		byte[] data = new byte[bufferSize];

		while ((bytesRead = is.read(data, 0, data.length)) >= 0) {

			// Keep reading until the end of the stream, skipping empty reads
			if (bytesRead == 0) continue;

			AdManagerService.getAdManager().debug("Read [" + bytesRead + "] bytes");

			totalBytes += bytesRead;

			if (h != null) {

				// A content length of -1 or 0 means the size is unknown, so progress is shown in
				// kilobytes instead. Example: 1,024 of 4,096 bytes reads "25%".
				if (fileSize > 0){
					float pct = (((float) totalBytes / (float) fileSize) * 100f);
					h.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(pct) + "%");
				} else h.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format((float) totalBytes / 1024f));
			}

			// The chunk that crosses the cap is not written, so the output keeps only the bytes
			// read before it.
			if (maxSize > 0 && totalBytes > maxSize) {
				statusCode = 268439568;
				break;
			} else {
				AdManagerService.getAdManager().debug("Writing [" + bytesRead + "] bytes");
				resultStream.write(data, 0, bytesRead);
			}
		}

		resultStream.flush();

		return statusCode;
	}

	/**
	 * Fetch content from the given URL without downloading content,
	 * return a result object containing
	 * information about the attempted request
	 * 
	 * @param url The URL of the content you want to download
	 * @param h A listener to send messages to 
	 * @return The result of the fetch operation (including the InputStream to read from)
	 */
	@Override
	public abstract DownloadResult fetch(String url, StatusListener h);

	public final long getMaxSize() {
		return maxSize;
	}

	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}
}
