/*
 * Base64 helpers over Android's codec with NO_WRAP, so encoded text has no line breaks. decode
 * returns null instead of throwing, both for null input and for text the codec rejects.
 */
package com.norrira.library.util;

import android.util.Base64;

public class Base64Utils {

    public static String encode(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static byte[] decode(String input) {
        if (input == null) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = Base64.decode(input, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return bytes;
    }

}
