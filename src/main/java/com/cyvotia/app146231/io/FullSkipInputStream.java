package com.cyvotia.app146231.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The skip method of a wrapped stream may skip fewer bytes than requested, so it is called in a loop
 * until all required bytes are skipped or the wrapped stream skips nothing.
 */
public final class FullSkipInputStream extends FilterInputStream {

	public FullSkipInputStream(InputStream in) {
		super(in);
	}

	@Override
	public final long skip(long byteCount) throws IOException {
		// A zero from the wrapped skip ends the loop, so the result can be below byteCount; a
		// byteCount of zero or less returns 0.
		long skipped = 0;
		
		while (skipped < byteCount) {
			long lastResult = in.skip(byteCount - skipped);
			
			if (lastResult == 0) {
				break;
			} else {
				skipped += lastResult;
			}
		}
		
		return skipped;		
	}
}
