/*
 * Wraps two downloaders and retries a request on the fallback when the primary's status matches a
 * failure mask and is not one of two excluded codes. download and fetch apply the same test. init
 * and release forward to both downloaders, primary first.
 */
package com.cyvotia.app146231.download;

import android.content.Context;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.listener.StatusListener;
import com.cyvotia.app146231.services.AdManagerService;

import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {

	private Downloader primary;
	private Downloader fallback;

	public FallbackDownloader(Downloader primary, Downloader fallback){
		this.primary = primary;
		this.fallback = fallback;
	}

	@Override
	public final int download(String url, OutputStream resultStream, StatusListener h){

		int status;

		try {
			status = primary.download(url, resultStream, h);
		} catch (Exception e){
			ErrorReporter.report(e);
			// An exception from the primary is reported and mapped to 268435712, which passes the
			// test below and so reaches the fallback.
			status = 268435712;
		}
		
		// The mask keeps bits 28 and 24, so the test holds when bit 28 is set and bit 24 is clear.
		// For example, 268435457 (0x10000001) passes, while 16777217 (0x01000001) does not.
		if ((status & 0x11000000) == 268435456
			&& status != 268439568
			&& status != 268435472){

			// A fatal error probably means the downloader failed completely
			// so try with the back-up
			AdManagerService.getAdManager().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			
			status = fallback.download(url, resultStream, h);
		}

		
		return status;

	}

	@Override
	public final DownloadResult fetch(String url, StatusListener h) {
		
		DownloadResult r = new DownloadResult();
		// Preset so that if primary.fetch throws, r keeps this status and the check below sends
		// the call to the fallback.
		r.status = 268435712;
		
		try {
			r = primary.fetch(url, h);
		} catch (Exception e){
			ErrorReporter.report(e);
		}
		
		if ((r.status & 0x11000000) == 268435456
				&& r.status != 268439568
				&& r.status != 268435472){
	
			// A fatal error probably means the downloader failed completely
			// so try with the back-up

			AdManagerService.getAdManager().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");

			r = fallback.fetch(url, h);
		}
		
		return r;
	}

	@Override
	public final void init(Context context) {
		primary.init(context);
		fallback.init(context);
	}

	@Override
	public final void release(Context context) {
		primary.release(context);
		fallback.release(context);
	}
}
