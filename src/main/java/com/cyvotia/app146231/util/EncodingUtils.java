/*
 * Thin wrappers over android.util.Base64 that use NO_WRAP for both encoding and decoding.
 */
package com.cyvotia.app146231.util;

import android.util.Base64;

/**
 * Base64 without line breaks: the output holds none of '|', ':', ',' or newline, which the cache
 * file formats use as separators.
 */
public final class EncodingUtils {

	public static byte[] encode(final byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static String encodeToString(final byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Input must be Base64 text; Base64.decode throws IllegalArgumentException on bad input.
	 */
	public static byte[] decode(final String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static String decodeToString(final String data) {
		// Bytes become text in the platform default charset.
		return new String(decode(data));
	}
}
