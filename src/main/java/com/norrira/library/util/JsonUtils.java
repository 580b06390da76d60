/*
 * Converts org.json trees into plain Java maps and lists. parseObject and parseArray call each
 * other: nested objects become HashMaps, arrays become lists of maps, and other values are stored
 * as they are. Keys are trimmed, and optional extra pairs are added to every map produced.
 */
package com.norrira.library.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Both branches store the value unchanged, so any type, including JSONObject.NULL, goes in as
     * given.
     */
    public static void putValue(String key, Object value, Map<String, Object> map) {
        if (value instanceof String) {
            map.put(key, value);
        } else {
            map.put(key, value);
        }
    }

    public static void parseArray(JSONArray array, List<Map<String, Object>> result, String... extra) {
        try {
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not objects are dropped, so [1, {"a":2}] yields a list holding
                // one map.
                if ((array.get(i) instanceof JSONObject)) {
                    HashMap<String, Object> arrayMap = new HashMap<String, Object>();
                    parseObject((JSONObject)array.get(i), arrayMap, extra);
                    result.add(arrayMap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void parseObject(JSONObject object, Map<String, Object> result, String... extra) {
        try {
            Iterator<String> iter = object.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if ((object.get(key) instanceof JSONObject)) {
                    HashMap nestedMap = new HashMap<String, Object>();
                    parseObject((JSONObject)object.get(key), nestedMap, extra);
                    // Trimming can merge keys: " a" and "a" land on one entry, and the later one
                    // in iteration order wins.
                    result.put(key.trim(), nestedMap);
                } else if ((object.get(key) instanceof JSONArray)) {
                    ArrayList<Map<String, Object>> nestedArray = new ArrayList<Map<String, Object>>();
                    parseArray((JSONArray)object.get(key), nestedArray, extra);
                    result.put(key.trim(), nestedArray);
                } else {
                    putValue(key.trim(), object.get(key), result);
                }
            }
            // extra is read as key/value pairs only when it holds exactly two or four strings;
            // other lengths are ignored. extra is passed down the recursion, so every nested map
            // gets the pairs too, and they overwrite parsed keys of the same name.
            if (extra != null && extra.length == 2) {
                result.put(extra[0], extra[1]);
            }
            if (extra != null && extra.length == 4) {
                result.put(extra[0], extra[1]);
                result.put(extra[2], extra[3]);
            }

        } catch (JSONException e) {
            // A JSONException stops the walk, and entries added so far stay in result.
            e.printStackTrace();
        }
    }

}
