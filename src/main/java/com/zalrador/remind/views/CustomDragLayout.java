package com.zalrador.remind.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home screen's left drawer. The first child is the drawer, the second the content. The
 * drawer stays hidden until open() slides it in from the left over the dimmed content; a touch
 * on the content beside it (the drawer's right padding) slides it out again.
 */
public class CustomDragLayout extends FrameLayout {

    private static final int ANIMATION_MS = 250;
    private static final int SCRIM_COLOR = 0x66000000;

    private View drawer;
    private View content;
    private boolean opened;

    public CustomDragLayout(Context context) {
        super(context);
    }

    public CustomDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer = getChildAt(0);
        content = getChildAt(1);
        // drawn last, so it lies over the content
        drawer.bringToFront();
        drawer.setClickable(true);
        drawer.setVisibility(GONE);
    }

    public void open() {
        if (opened) {
            return;
        }
        opened = true;
        drawer.animate().cancel();
        drawer.setVisibility(VISIBLE);
        int width = drawer.getWidth() > 0 ? drawer.getWidth() : getWidth();
        drawer.setTranslationX(-width);
        drawer.animate().translationX(0).setDuration(ANIMATION_MS).setListener(null).start();
        invalidate();
    }

    private void close() {
        opened = false;
        drawer.animate().cancel();
        drawer.animate().translationX(-drawer.getWidth()).setDuration(ANIMATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!opened) {
                            drawer.setVisibility(GONE);
                        }
                    }
                }).start();
        invalidate();
    }

    /** True where the touch lies on the content beside the open drawer. */
    private boolean isBesideDrawer(MotionEvent ev) {
        return ev.getX() >= drawer.getRight() - drawer.getPaddingRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (opened && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isBesideDrawer(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (opened) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && isBesideDrawer(event)) {
                close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == content && drawer.getVisibility() == VISIBLE) {
            canvas.drawColor(SCRIM_COLOR);
        }
        return result;
    }
}
