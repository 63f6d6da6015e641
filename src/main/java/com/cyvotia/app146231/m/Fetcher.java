package com.cyvotia.app146231.m;

import com.cyvotia.app146231.download.Downloader;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.services.AdManagerService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Used to fetch xml data from given URL.
 */
public abstract class Fetcher {
	private Downloader loader;

	public Fetcher(Downloader loader) {
		this.loader = loader;
	}

	/**
	 * Buffers the whole response in memory, then parses it only when the download's code passes
	 * the mask test. The status is returned even when parsing fails.
	 */
	public final Status fetch(UrlSource urlSource, ResultListener listener) {
		final Status st = createStatus();
		final String url = urlSource.getUrl();

		final byte[] buffer;

		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			AdManagerService.getAdManager().info("Writing data to memory buffer");
			// The downloader's return value becomes the status code, which decides whether parsing
			// runs.
			st.setCode(this.loader.download(url, os, listener));
			buffer = os.toByteArray();
			AdManagerService.getAdManager().info("Data written to memory buffer");
		} finally {
			try {
				os.close();
			} catch (IOException ioe) {
				ErrorReporter.report(ioe);
			}
		}

		// parse the buffered data only for a matching status code
		if ((st.getCode() & 0x11000000) == 16777216) {
			final InputStream input = new ByteArrayInputStream(buffer);
			try {
				this.parse(st, urlSource, input);
			} catch (SAXException se) {
				st.setCode(268435729);
				ErrorReporter.report(se);
			} catch (DOMException dome) {
				st.setCode(268435729);
				ErrorReporter.report(dome);
			} catch (ParserConfigurationException pce) {
				st.setCode(268439569);
				ErrorReporter.report(pce);
			} catch (Exception e) {
				ErrorReporter.logError("Connection failure " + urlSource.getUrl(), e);
				st.setCode(268435473);
			} finally {
				try {
					input.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}
		return st;
	}

	/**
	 * Implemented by inheriting classes to allow each fetcher to parse data in
	 * their own format.
	 * 
	 * @param st
	 * @param urlSource
	 * @param inStream
	 */
	public abstract void parse(Status st, UrlSource urlSource,
			InputStream inStream) throws SAXException,
			ParserConfigurationException;

	/**
	 * Should return an extension for the {@link BaseStatus} class.
	 */
	public abstract Status createStatus();
}
