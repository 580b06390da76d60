package com.norrira.library.util.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Draws a view's background as a rectangle with a fill colour, a border and rounded corners.
 * Rounded makes the ends fully round, whatever the view's size.
 */
public class StyleDelegate {

    /**
     * GradientDrawable limits the radius to half the shorter side, so this gives round ends.
     */
    private static final float FULLY_ROUNDED = 10000f;

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int borderColor = 0;
    private int borderWidth = 0;
    private int cornerRadius = 0;
    private boolean rounded = false;

    public StyleDelegate(View view) {
        this.view = view;
        background.setColor(0);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        update();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        update();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        update();
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        update();
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        update();
    }

    private void update() {
        background.setStroke(borderWidth, borderColor);
        background.setCornerRadius(rounded ? FULLY_ROUNDED : cornerRadius);
        view.setBackground(background);
    }
}
