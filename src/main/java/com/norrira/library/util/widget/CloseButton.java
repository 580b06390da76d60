package com.norrira.library.util.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView whose background colour, border and corners are set through its StyleDelegate; the
 * ad views use it for their close buttons and the templates for their labels.
 */
public class CloseButton extends TextView {

    private final StyleDelegate delegate = new StyleDelegate(this);

    public CloseButton(Context context) {
        super(context);
    }

    public StyleDelegate getDelegate() {
        return delegate;
    }
}
