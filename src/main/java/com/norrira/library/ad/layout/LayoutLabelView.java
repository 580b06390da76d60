package com.norrira.library.ad.layout;

import android.content.Context;

import com.norrira.library.util.AdColors;
import com.norrira.library.util.StringUtils;
import com.norrira.library.util.widget.CloseButton;

import java.util.HashMap;

/**
 * A text label built from a template map. props keeps the values for rescaling.
 */
public class LayoutLabelView extends CloseButton {
    public LayoutHelper.LayoutProperties props = new LayoutHelper.LayoutProperties();

    public void applyScale(float scale) {
        LayoutHelper.applyProperties(getContext(), this, this.props, scale);
        if (this.props.textSize != null) {
            // Unit 0 is pixels, so text size is multiplied by scale but not converted from dp. For
            // example, 14 at scale 1.5 gives 21 px.
            setTextSize(0, this.props.textSize.intValue() * scale);
        }
    }

    public LayoutLabelView(Context context, HashMap<String, Object> hashMap) {
        super(context);
        this.props.fromMap(context, hashMap);
        if (this.props.id != null) {
            setId(this.props.id.intValue());
        }
        if (this.props.textSingleLine != null) {
            setSingleLine(this.props.textSingleLine.booleanValue());
        } else {
            setSingleLine(false);
        }
        // Gravity bits are 3 LEFT, 5 RIGHT, 1 CENTER_HORIZONTAL and 16 CENTER_VERTICAL. An
        // explicit left or right align overrides textCenterHorizontal. With nothing set, gravity
        // is 0.
        int gravity = 0;
        if (StringUtils.isEqual(this.props.textAlign, "left")) {
            gravity = 3;
        } else if (StringUtils.isEqual(this.props.textAlign, "right")) {
            gravity = 5;
        } else if (this.props.textCenterHorizontal != null && this.props.textCenterHorizontal.booleanValue()) {
            gravity = 1;
        }
        if (this.props.textCenterVertical != null && this.props.textCenterVertical.booleanValue()) {
            gravity |= 16;
        }
        setGravity(gravity);
        if (this.props.textColor != null) {
            setTextColor(AdColors.parseColor(this.props.textColor));
        }
        setText(this.props.text);
    }
}
