package com.norrira.library.util.animation;

import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slide animations for the banner. The new view slides in from one side; with cover it slides
 * over the old view, otherwise it pushes the old view out the other side.
 */
public class Animators {

    private static final int DURATION_MS = 500;

    public static Animator rightToLeft(boolean cover) {
        return new Slide(1, 0, cover);
    }

    public static Animator leftToRight(boolean cover) {
        return new Slide(-1, 0, cover);
    }

    public static Animator bottomToTop(boolean cover) {
        return new Slide(0, 1, cover);
    }

    public static Animator topToBottom(boolean cover) {
        return new Slide(0, -1, cover);
    }

    /**
     * dx, dy: the side the new view comes from, in view widths and heights (1 = right or bottom).
     */
    private static class Slide extends Animator {
        private final int dx;
        private final int dy;
        private final boolean cover;

        Slide(int dx, int dy, boolean cover) {
            this.dx = dx;
            this.dy = dy;
            this.cover = cover;
        }

        @Override
        public void switchViews(final View from, View to, final AnimationListener listener) {
            // A view just added has no size yet, so the distance comes from its container.
            View frame = to.getParent() instanceof View ? (View) to.getParent() : to;
            float width = frame.getWidth() * dx;
            float height = frame.getHeight() * dy;

            to.setTranslationX(width);
            to.setTranslationY(height);
            to.bringToFront();
            AnimatorListener end = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(android.animation.Animator animation) {
                    listener.onStart();
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (from != null) {
                        from.setTranslationX(0);
                        from.setTranslationY(0);
                    }
                    listener.onEnd();
                }
            };
            to.animate().translationX(0).translationY(0).setDuration(DURATION_MS).setListener(end).start();
            if (from != null && !cover)
                from.animate().translationX(-width).translationY(-height).setDuration(DURATION_MS).setListener(null).start();
        }
    }
}
