/*
 * Computes MD5 digests and renders bytes as uppercase hex, two characters per byte.
 */
package com.pritazo.renind.helper;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String data) {
        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
        // that charset.
        return md5Hex(data.getBytes());
    }

    private static String md5Hex(byte[] bytes) {
        return toHex(digest(bytes));
    }

    public static byte[] digest(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (Exception e) {
            // The checked NoSuchAlgorithmException is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static String toHex(byte[] data) {
        char[] DIGITS_UPPER_LENGTH_16 = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

        int l = data.length;
        // Each byte yields two characters, so an empty array gives an empty string.
        char[] out = new char[l << 1];
        // two characters form the hex value.
        int i = 0;
        for (int j = 0; i < l; i++) {
            // Masking before the shift avoids sign extension. For byte 0xA7 (-89), 0xF0 & data
            // gives 0xA0, and >>> 4 gives 10, which is 'A'; the low nibble 7 gives '7'.
            out[j++] = DIGITS_UPPER_LENGTH_16[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_UPPER_LENGTH_16[0x0F & data[i]];
        }
        return new String(out);
    }

}
