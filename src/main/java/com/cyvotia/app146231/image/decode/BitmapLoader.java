/*
 * Decodes downloaded image streams for the Fetcher base, which supplies the stream and the status
 * created by createStatus. parse stores the bitmap and a status code in that BitmapResult. Only an
 * OutOfMemoryError is caught and reported; other throwables propagate.
 */
package com.cyvotia.app146231.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app146231.download.Downloader;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.m.Fetcher;
import com.cyvotia.app146231.m.Status;
import com.cyvotia.app146231.m.UrlSource;
import com.cyvotia.app146231.io.FullSkipInputStream;

import java.io.InputStream;

public final class BitmapLoader extends Fetcher {

	public BitmapLoader(Downloader downloader) {
		super(downloader);
	}

	@Override
	public final void parse(Status status, UrlSource source, InputStream in) {
		// The status must be a BitmapResult, as createStatus builds, or the cast fails.
		BitmapResult res = (BitmapResult) status;
		final String lowerUrl = source.getUrl().toLowerCase();

		try {
			Bitmap b;
			// Checks the end of the whole lower-cased URL for jpg only, so "a.JPG" matches but
			// "a.jpeg" or "a.jpg?x=1" takes the plain stream.
			if(lowerUrl.endsWith("jpg")) {
			    b = BitmapFactory.decodeStream(new FullSkipInputStream(in));
			} else {
			    b = BitmapFactory.decodeStream(in);
			}
			if (b != null) {
				res.setBitmap(b);
				// decoded successfully
				res.setCode(16777217);
			} else {
				// nothing could be decoded
				res.setCode(268435457);
			}
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);
			res.setCode(268435472);
		}
	}

	@Override
	public final Status createStatus() {
		return new BitmapResult();
	}

}
