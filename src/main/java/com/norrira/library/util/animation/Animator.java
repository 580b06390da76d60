package com.norrira.library.util.animation;

import android.view.View;

/**
 * Switches the banner from the shown ad view to the next one.
 */
public abstract class Animator {

    public interface AnimationListener {
        void onStart();

        void onEnd();
    }

    /**
     * from is null for the first ad. The listener hears onStart when the switch begins and onEnd
     * when it is over.
     */
    public abstract void switchViews(View from, View to, AnimationListener listener);
}
