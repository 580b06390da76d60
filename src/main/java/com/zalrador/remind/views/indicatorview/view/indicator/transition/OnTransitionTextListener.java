package com.zalrador.remind.views.indicatorview.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Colours the text of an indicator's tabs: the selected tab in one colour, the others in another.
 * The text is the tab itself when it is a TextView, else the first TextView inside it.
 */
public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener() {
    }

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** Colours one tab for its selected state. */
    public void onSelectChanged(View tabView, boolean selected) {
        TextView textView = findTextView(tabView);
        if (textView != null) {
            textView.setTextColor(selected ? selectColor : unSelectColor);
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
