/*
 * Shows a short toast centred on screen, and does nothing when the message is null or empty.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context ctx, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
