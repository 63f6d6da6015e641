/*
 * Accepts only regular files whose names start with "session_", excluding the file named exactly
 * "session_download".
 */
package com.cyvotia.app146231.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

	@Override
	public final boolean accept(final File pathname) {
		final String name = pathname.getName();
		return pathname.isFile() && name.startsWith("session_")
				&& !name.equals("session_download");
	}
}
