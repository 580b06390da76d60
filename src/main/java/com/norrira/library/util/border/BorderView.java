/*
 * Two stroke paints are set together by setBorder: the border paint outlines the whole path on
 * every draw, and the progress paint outlines a leading piece whose length follows the progress
 * field. The ValueAnimator built on attach writes that field and invalidates, so each frame
 * redraws a longer piece.
 */
package com.norrira.library.util.border;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Strokes a border path and, over the animate duration, traces it again in the progress colour.
 * The run starts when the view is attached and reports its progress (0 to 1) to the callback.
 */
public class BorderView extends View {

    public interface ProgressCallback {
        void onProgress(float progress);
    }

    private Path path;
    private final Path progressPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read only in onAttachedToWindow, so it must be set before attach; at 0 the animator goes
     * straight to its end value of 1.
     */
    private int animateDuration = 0;
    private float progress = 0f;
    private ProgressCallback callback;
    private ValueAnimator animator;

    public BorderView(Context context) {
        super(context);
        // Stroke style makes drawPath outline the path instead of filling the area it encloses.
        borderPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(Path path, int color, int progressColor, int width) {
        this.path = path;
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setAnimateDuration(int durationMs) {
        this.animateDuration = durationMs;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is built on each attach, so re-attaching starts the trace again.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animateDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
                if (callback != null)
                    callback.onProgress(progress);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further updates and redraws once the view is off screen.
        if (animator != null)
            animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path == null)
            return;
        canvas.drawPath(path, borderPaint);
        // PathMeasure measures only the path's first contour, so only that contour is traced; e.g.
        // a length of 400 at progress 0.25 gives the segment from 0 to 100.
        PathMeasure measure = new PathMeasure(path, false);
        // getSegment appends to its destination, so the previous frame's piece must be cleared
        // first.
        progressPath.reset();
        measure.getSegment(0, measure.getLength() * progress, progressPath, true);
        canvas.drawPath(progressPath, progressPaint);
    }
}
