package com.norrira.library.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.norrira.library.geometry.Size;
import com.norrira.library.util.net.HttpResponseHandler;
import com.norrira.library.util.net.NetClient;

import org.apache.http.Header;

/**
 * Android helpers of the ad views: screen facts, image loading, resource lookup, scale types and
 * geometry.
 */
public class AndroidUtils {

    public interface BitmapCallback {
        /**
         * Runs on the main thread; bitmap is null when the image could not be loaded.
         */
        void onBitmap(Bitmap bitmap);
    }

    private static final NetClient imageClient = new NetClient();

    /**
     * Loaded images by URL, limited to 4 MB of pixels.
     */
    private static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Package files (.apk) are downloaded rather than shown.
     */
    public static boolean isDownloadUrl(String url) {
        if (StringUtils.isEmpty(url))
            return false;
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".apk");
    }

    /**
     * A cached image is handed over at once, on the calling thread.
     */
    public static void loadBitmap(final String url, final BitmapCallback callback) {
        if (StringUtils.isEmpty(url)) {
            callback.onBitmap(null);
            return;
        }
        Bitmap cached = bitmapCache.get(url);
        if (cached != null) {
            callback.onBitmap(cached);
            return;
        }
        imageClient.get(url, new HttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Bitmap bitmap = response == null ? null : BitmapFactory.decodeByteArray(response, 0, response.length);
                if (bitmap != null)
                    bitmapCache.put(url, bitmap);
                callback.onBitmap(bitmap);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                AdLog.warn("Image " + url + " failed: " + throwable);
                callback.onBitmap(null);
            }
        });
    }

    /**
     * Asks the image server for a copy at least minWidth pixels wide (query parameter w).
     */
    public static String sizedImageUrl(String url, int minWidth) {
        if (StringUtils.isEmpty(url) || minWidth <= 0)
            return url;
        return url + (url.contains("?") ? "&" : "?") + "w=" + minWidth;
    }

    /**
     * The host app's resource of the given name; the type is the class's simple name in lower
     * case (Drawable.class looks in drawable). 0 when there is none.
     */
    public static int getResourceId(String name, Class<?> type) {
        Context context = AppHolder.context;
        if (context == null || StringUtils.isEmpty(name))
            return 0;
        return context.getResources().getIdentifier(name, type.getSimpleName().toLowerCase(), context.getPackageName());
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * null is 0, every scale type its position plus 1.
     */
    public static int scaleTypeToInt(ImageView.ScaleType scaleType) {
        return scaleType == null ? 0 : scaleType.ordinal() + 1;
    }

    /**
     * 0 and unknown numbers give FIT_CENTER, an ImageView's default.
     */
    public static ImageView.ScaleType toScaleType(int value) {
        ImageView.ScaleType[] types = ImageView.ScaleType.values();
        if (value < 1 || value > types.length)
            return ImageView.ScaleType.FIT_CENTER;
        return types[value - 1];
    }

    /**
     * A closed rectangle traced clockwise from the top left corner.
     */
    public static Path createRectPath(int left, int top, int right, int bottom) {
        Path path = new Path();
        path.moveTo(left, top);
        path.lineTo(right, top);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.close();
        return path;
    }

    /**
     * The screen in pixels, in the current orientation.
     */
    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * A screen whose shorter side is under 360 dp.
     */
    public static boolean isSmallScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    /**
     * The overlap of a and b; empty when they do not overlap.
     */
    public static Rect intersection(Rect a, Rect b) {
        Rect result = new Rect(a);
        if (!result.intersect(b))
            result.setEmpty();
        return result;
    }
}
