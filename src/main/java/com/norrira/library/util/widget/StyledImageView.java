package com.norrira.library.util.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView whose background colour, border and corners are set through its StyleDelegate.
 */
public class StyledImageView extends ImageView {

    private final StyleDelegate delegate = new StyleDelegate(this);

    public StyledImageView(Context context) {
        super(context);
    }

    public StyleDelegate getDelegate() {
        return delegate;
    }
}
