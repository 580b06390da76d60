/*
 * Provides static helpers for exact decimal arithmetic on numeric strings, converting HTML to
 * plain text, building single JSON key-value fragments by hand, and reading typed fields from a
 * Gson JsonObject. The arithmetic helpers parse both arguments with BigDecimal, so no binary
 * floating-point rounding occurs. The String fragment builder escapes values through string2Json
 * and can append a trailing comma, so callers can join fragments inside braces. The parse helpers
 * return 0, false or null when the key is absent.
 */
package com.zalrador.remind.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

public class StringUtils {

    /**
     * Exact decimal difference: sub("5", "1.25") gives "3.75". A string that is not a number makes
     * the BigDecimal constructor throw NumberFormatException.
     */
    public static String sub(String arg1, String arg2) {
        BigDecimal bd1 = new BigDecimal(arg1);
        BigDecimal bd2 = new BigDecimal(arg2);
        return bd1.subtract(bd2).toString();
    }

    /**
     * intValue drops the fraction: subInt("7.9", "2") computes 5.9 and returns 5.
     */
    public static Integer subInt(String arg1, String arg2) {
        BigDecimal bd1 = new BigDecimal(arg1);
        BigDecimal bd2 = new BigDecimal(arg2);
        return bd1.subtract(bd2).intValue();
    }

    /**
     * Despite the Int in its name, it keeps decimals: addInt("1", "2.5") returns "3.5".
     */
    public static String addInt(String arg1, String arg2) {
        BigDecimal bd1 = new BigDecimal(arg1);
        BigDecimal bd2 = new BigDecimal(arg2);
        return bd1.add(bd2).toString();
    }

    /**
     * If either argument is empty, both become "0", so mul("", "3") returns "0". Otherwise the
     * scales add up: mul("1.5", "2") returns "3.0".
     */
    public static String mul(String arg1, String arg2) {
        if (TextUtils.isEmpty(arg1) || TextUtils.isEmpty(arg2)) {
            arg1 = "0";
            arg2 = "0";
        }
        BigDecimal bd1 = new BigDecimal(arg1);
        BigDecimal bd2 = new BigDecimal(arg2);
        return bd1.multiply(bd2).toString();
    }

    /**
     * Parses arg as HTML and keeps only the text, so "a&amp;b" becomes "a&b".
     */
    public static String returnToString(String arg) {
        Spanned spanned = Html.fromHtml(arg);
        return spanned.toString();
    }

    public static String getJsonKeyValueLine(String key, String value, boolean lastLine) {
        return getJsonKeyValueLine(key, value, false, lastLine);
    }

    /**
     * Returns "" for an empty, null or literal "null" value. Otherwise it builds "key":"escaped
     * value", or the raw value with no quotes when unescape is true, and appends a comma when
     * lastLine is true. Example: key n, value a"b, lastLine true gives "n":"a\"b",.
     */
    public static String getJsonKeyValueLine(String key, String value, boolean unescape, boolean lastLine) {
        String ret = "";
        if (!TextUtils.isEmpty(value) && !value.equals("null")) {
            String marks = "";
            if (!unescape) {
                marks = "\"";
                value = string2Json(value);
            }
            ret = "\"" + key + "\":" + marks + value + marks;
            if (lastLine) {
                ret += ",";
            }
        }
        return ret;
    }

    public static String getJsonKeyValueLine(String key, boolean value, boolean lastLine) {
        String ret = "\"" + key + "\":" + (value ? "true" : "false");
        if (lastLine) {
            ret += ",";
        }
        return ret;
    }

    public static String getJsonKeyValueLine(String key, int value, boolean lastLine) {
        String ret = "\"" + key + "\":" + value;
        if (lastLine) {
            ret += ",";
        }
        return ret;
    }

    public static String getJsonKeyValueLine(String key, long value, boolean lastLine) {
        // Casts to int before delegating, so a value outside the int range keeps only its low 32
        // bits.
        return getJsonKeyValueLine(key, (int) value, lastLine);
    }

    /**
     * Escapes quote, backslash, slash and the control characters \b, \f, \n, \r and \t, and drops
     * '\0'. For example, a"b followed by a newline becomes a\"b\n.
     */
    static String string2Json(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '\0':
                    // null characters are dropped
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '/':
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * A missing key yields 0. Only JsonIOException is caught here, so any other exception from
     * getAsInt reaches the caller.
     */
    public static int parseInt(JsonObject obj, String key) {
        int ret = 0;
        if (obj.has(key)) {
            try {
                ret = obj.get(key).getAsInt();
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns null, not "", when the key is absent.
     */
    public static String parseString(JsonObject obj, String key) {
        String ret = null;
        if (obj.has(key)) {
            try {
                ret = obj.get(key).getAsString();
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean parseBoolean(JsonObject obj, String key) {
        boolean ret = false;
        if (obj.has(key)) {
            try {
                ret = obj.get(key).getAsBoolean();
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns null for an absent key, so callers must check the result before using it.
     */
    public static JsonObject parseJSONObject(JsonObject obj, String key) {
        JsonObject ret = null;
        if (obj.has(key)) {
            try {
                ret = obj.get(key).getAsJsonObject();
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static JsonArray parseJSONArray(JsonObject obj, String key) {
        JsonArray ret = null;
        if (obj.has(key)) {
            try {
                ret = obj.get(key).getAsJsonArray();
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}
