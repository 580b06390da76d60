package com.norrira.library.util;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Whether text shown by a view is the given ad field: both non-empty and equal once leading
     * and trailing blanks are trimmed.
     */
    public static boolean matches(String text, String adField) {
        if (isEmpty(text) || isEmpty(adField))
            return false;
        return text.trim().equals(adField.trim());
    }
}
