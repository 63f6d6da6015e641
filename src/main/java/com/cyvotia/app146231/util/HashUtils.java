/*
 * Hashes a string with MD5 over the platform default charset and returns 32 lowercase hex digits;
 * if MD5 is unavailable, the error is reported and an empty string is returned.
 */
package com.cyvotia.app146231.util;

import com.cyvotia.app146231.error.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    public static final String md5Hex(String s) {
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] hash = digest.digest();

            StringBuilder hex = new StringBuilder();
            for (int j = 0; j < hash.length; ++j) {
                // Masking with 0xFF makes the byte unsigned, and single digits get a leading zero,
                // so 0x0A becomes 0a.
                String c = Integer.toHexString(hash[j] & 0xFF);
                if (c.length() == 1) {
                    hex.append("0");
                }
                hex.append(c);
            }
            result = hex.toString();
        }
        catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
        }
        return result;
    }

}
