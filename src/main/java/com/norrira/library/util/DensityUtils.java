package com.norrira.library.util;

import android.content.Context;

/**
 * Converts dp to pixels for the context's display.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
