package com.norrira.library.ad.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norrira.library.util.widget.StyleDelegate;

import java.util.HashMap;

/**
 * A container built from a template map: it parses its properties and adds every view listed in
 * sub_views as a child, so anchors can be found among the siblings. props keeps the values for
 * rescaling; the delegate draws its background, border and corners.
 */
public class LayoutGroupView extends RelativeLayout {
    public LayoutHelper.LayoutProperties props = new LayoutHelper.LayoutProperties();
    private final StyleDelegate delegate = new StyleDelegate(this);

    public LayoutGroupView(Context context, HashMap<String, Object> hashMap) {
        super(context);
        this.props.fromMap(context, hashMap);
        if (this.props.id != null) {
            setId(this.props.id.intValue());
        }
        // Until applyScale sets template sizes, groups fill their parent and other views take
        // its width and their own height.
        for (View subView : this.props.subViews) {
            int height = subView instanceof LayoutGroupView ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(subView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public void applyScale(float scale) {
        LayoutHelper.applyProperties(getContext(), this, this.props, scale);
    }

    public StyleDelegate getDelegate() {
        return delegate;
    }
}
