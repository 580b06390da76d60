package com.norrira.library.util;

import android.content.Context;

/**
 * This class holds the context of application. Be aware of possible memory leak.
 */
public class AppHolder {

    public static Context context = null;

}
