/*
 * Keeps three 64-pixel bitmaps keyed by name in a process-wide singleton. All three are drawn
 * together the first time getInstance runs. Callers test a name with hasIcon, then fetch it with
 * getIcon.
 */
package com.norrira.library.ad.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.HashMap;

/**
 * The built-in icons the templates name in "src": two corner triangles for the default background
 * and the arrow of the "立即查看" button. They are plain shapes drawn on first use.
 */
public class IconCache {

    private static final int SIZE = 64;
    private static IconCache instance;

    private final HashMap<String, Bitmap> icons = new HashMap<>();

    /**
     * Synchronized so two first callers cannot each build and draw a separate instance.
     */
    public static synchronized IconCache getInstance() {
        if (instance == null)
            instance = new IconCache();
        return instance;
    }

    private IconCache() {
        // Vertices (0,0), (64,0), (64,64), so the filled half lies above the diagonal, on the
        // top-right.
        Path left = new Path();
        left.moveTo(0, 0);
        left.lineTo(SIZE, 0);
        left.lineTo(SIZE, SIZE);
        left.close();
        icons.put("DEFAULT_LEFT_TRIANGLE_ICON", draw(left, 0xFFE8F0FC));

        Path right = new Path();
        right.moveTo(0, 0);
        right.lineTo(SIZE, SIZE);
        right.lineTo(0, SIZE);
        right.close();
        icons.put("DEFAULT_RIGHT_TRIANGLE_ICON", draw(right, 0xFFE8F0FC));

        // In units of 64, a shaft runs from x 25.6 to 38.4 down to y 32, then a head from x 9.6 to
        // 54.4 meets at the tip (32, 57.6), pointing down.
        Path arrow = new Path();
        arrow.moveTo(SIZE * 0.4f, SIZE * 0.1f);
        arrow.lineTo(SIZE * 0.6f, SIZE * 0.1f);
        arrow.lineTo(SIZE * 0.6f, SIZE * 0.5f);
        arrow.lineTo(SIZE * 0.85f, SIZE * 0.5f);
        arrow.lineTo(SIZE * 0.5f, SIZE * 0.9f);
        arrow.lineTo(SIZE * 0.15f, SIZE * 0.5f);
        arrow.lineTo(SIZE * 0.4f, SIZE * 0.5f);
        arrow.close();
        icons.put("DEFAULT_DOWNLOAD_ARROWS_ICON", draw(arrow, 0xFFFFFFFF));
    }

    private static Bitmap draw(Path shape, int color) {
        // A new ARGB_8888 bitmap starts fully transparent, so only the shape's pixels get colour.
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawPath(shape, paint);
        return bitmap;
    }

    public boolean hasIcon(String name) {
        return icons.containsKey(name);
    }

    public Bitmap getIcon(String name) {
        // Null for any name that is not one of the three keys.
        return icons.get(name);
    }
}
