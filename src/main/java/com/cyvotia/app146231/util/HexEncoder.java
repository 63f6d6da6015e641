/*
 * Turns bytes into a lower-case hex string, two characters per byte.
 */
package com.cyvotia.app146231.util;

public final class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex of the bytes, two digits each: {0x0a, -1} gives "0aff".
     */
    public static String encode(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: for -1, -1 >> 4 is still -1, and & 0x0F gives 15,
            // which is "f".
            hex[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            hex[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(hex);
    }
}
