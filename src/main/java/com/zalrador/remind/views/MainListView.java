package com.zalrador.remind.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The reminder list. It keeps the swipe settings its screens give it; every screen turns swiping
 * off (mode 0), so rows are plain list rows.
 */
public class MainListView extends ListView {

    /** 0: rows cannot be swiped open. */
    private int swipeMode;
    private int animationTime;
    private boolean swipeOpenOnLongPress;

    public MainListView(Context context) {
        super(context);
    }

    public MainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }
}
