// Stand-in for Umeng social's UMImage (com.umeng.socialize), which no registry serves: the image
// attached to a share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * An image to share, from a bitmap, a file or a drawable resource.
 */
public class UMImage {
    private Bitmap bitmap;
    private File file;
    private int resId;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
