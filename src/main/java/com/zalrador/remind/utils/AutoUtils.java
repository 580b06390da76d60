package com.zalrador.remind.utils;

import android.view.View;

/**
 * Scales a view to the screen width; the same member as the AutoLayout AutoUtils, to which it
 * delegates.
 */
public class AutoUtils {

    public static void auto(View view) {
        com.zhy.autolayout.utils.AutoUtils.auto(view);
    }
}
