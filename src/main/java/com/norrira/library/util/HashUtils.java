package com.norrira.library.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String DES_TRANSFORMATION = "DES/ECB/NoPadding";
    public static String DESEDE_TRANSFORMATION = "DESede/ECB/NoPadding";
    public static String AES_TRANSFORMATION = "AES/ECB/NoPadding";

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Apply MD5 digest algorithm to the string's bytes and return a hex string
     * @param string unprocessed data
     * @return hex string
     */
    public static String md5Hex(String string) {
        return md5Hex(string.getBytes());
    }

    /**
     * Apply MD5 digest algorithm to bytes and return a hex string
     * @param bytes unprocessed data
     * @return hex string
     */
    public static String md5Hex(final byte[] bytes) {
        return toHex(md5(bytes));
    }

    /**
     * Apply MD5 digest algorithm to bytes and return digested bytes
     * @param bytes unprocessed data
     * @return processed data
     */
    public static byte[] md5(final byte[] bytes) {
        return digest(bytes, "MD5");
    }

    /**
     * Apply the given digest algorithm to bytes and return digested bytes
     * @param bytes unprocessed data
     * @return processed data
     */
    private static byte[] digest(final byte[] bytes, String algorithm) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Produce a hex string representing of the input bytes
     * @param bytes input
     * @return hex string
     */
    private static String toHex(final byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int nBytes = bytes.length;
        if (nBytes <= 0) {
            return null;
        }
        char str[] = new char[nBytes << 1];
        for (int i = 0, j = 0; i < nBytes; i++) {
            str[j++] = HEX_DIGITS[(bytes[i] >>> 4) & 0XF];
            str[j++] = HEX_DIGITS[bytes[i] & 0XF];
        }
        return new String(str).toLowerCase();
    }

}
