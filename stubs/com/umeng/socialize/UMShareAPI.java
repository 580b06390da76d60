// Stand-in for Umeng social's UMShareAPI (com.umeng.socialize), which no registry serves. No
// social platform app can be reached, so every sign-in answers as a user who cancelled it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Social sign-in. getPlatformInfo reports onStart, then onCancel on the main thread.
 */
public class UMShareAPI {
    /** The action code reported for a profile request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(platform, ACTION_GET_PROFILE);
            }
        });
    }

    /**
     * No platform activity is ever started, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
