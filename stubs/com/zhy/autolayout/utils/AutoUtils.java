// Stand-in for zhy AutoLayout's AutoUtils (not served by any registry): auto(View), the one
// called member. com.zalrador.remind.utils.AutoUtils delegates here.
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales a view's layout size, margins and padding from the 720 px wide design the layouts were
 * drawn for to the screen's actual width.
 */
public class AutoUtils {
    private static final int DESIGN_WIDTH = 720;

    public static void auto(View view) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float scale = dm.widthPixels / (float) DESIGN_WIDTH;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = (int) (lp.width * scale);
            if (lp.height > 0) lp.height = (int) (lp.height * scale);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins((int) (mlp.leftMargin * scale), (int) (mlp.topMargin * scale),
                        (int) (mlp.rightMargin * scale), (int) (mlp.bottomMargin * scale));
            }
            view.setLayoutParams(lp);
        }
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));
    }
}
