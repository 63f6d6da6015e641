/*
 * Computes an MD5 hex digest with one static digest shared by every call, created when the class
 * loads and created again on use if that failed.
 */
package com.cyvotia.app146231.util;

import com.cyvotia.app146231.error.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

	static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException nsaie) {
			ErrorReporter.report(nsaie);
		}
	}

	public static String md5Hex(String string) {
		try {
			if (digest == null)
				digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(string.getBytes());
			// signum 1 so that the BigInteger is always positive
			string = new BigInteger(1, hash).toString(16);

			// toString(16) drops leading zeros, so padding restores 32 digits; a hash starting
			// with byte 0x00 would otherwise print two digits short.
			while (string.length() < 32) {
				string = "0" + string;
			}
		}
		catch (NoSuchAlgorithmException nsaie) {
			// If MD5 is unavailable, the input string is returned unchanged.
			ErrorReporter.report(nsaie);
		}
		return string;
	}
}
