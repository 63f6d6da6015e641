/*
 * Reads a stream line by line in a given encoding, either into one string or into an array of
 * lines. Both end every line with a single \n, whatever the original line ending. A null stream
 * gives an empty string or a null array. Neither method closes the stream, so the caller must.
 */
package com.cyvotia.app146231.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {

	public final static String readText(final InputStream is, String encoding) throws IOException {
		String payload = "";
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(is, encoding));
			String line = "";

			while ((line = bufReader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			payload = sb.toString();
		}
		return payload;
	}

	public final static String[] readLines(final InputStream is, String encoding)
			throws IOException {
		String[] lines = null;
		if (is != null) {
			List list = new LinkedList();
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(is, encoding));
			String line = "";

			while ((line = bufReader.readLine()) != null) {
				list.add(line + "\n");
			}
			// Example: "a\r\nb" gives the two entries "a\n" and "b\n".
			lines = (String[]) list.toArray(new String[list.size()]);
		}
		return lines;
	}
}
