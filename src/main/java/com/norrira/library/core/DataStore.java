package com.norrira.library.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrira.library.util.AppHolder;
import com.norrira.library.util.Base64Utils;

/**
 * The library's saved state in the host's preferences: the activation token and whether ad
 * requests are restricted on this device.
 */
public class DataStore {

    private static final String PREFS = "norrira_ads";
    private static DataStore instance;

    private final SharedPreferences prefs;

    private DataStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized DataStore getInstance() {
        if (instance == null)
            instance = new DataStore(AppHolder.context);
        return instance;
    }

    /**
     * While true, the loader sends no bid request and reports code 251.
     */
    public boolean isRestricted() {
        return prefs.getBoolean("restricted", false);
    }

    /**
     * The encoded token message, or null when none was saved.
     */
    byte[] getTokenBytes() {
        return Base64Utils.decode(prefs.getString("token", null));
    }

    void putTokenBytes(byte[] token) {
        prefs.edit().putString("token", Base64Utils.encode(token)).apply();
    }
}
