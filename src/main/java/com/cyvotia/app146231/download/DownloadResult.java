/*
 * Holds a fetch's status code, content length (-1 when unknown) and stream.
 */
package com.cyvotia.app146231.download;

import java.io.InputStream;

public final class DownloadResult {

	public DownloadResult(){
		contentLength = -1L;
	}

	public int status;
	public long contentLength;
	public InputStream stream;
}
