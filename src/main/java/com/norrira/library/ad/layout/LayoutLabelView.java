/*
 * Text view built from one template map: the constructor sets text, color, gravity and line mode
 * once, and applyScale adds the layout rules and the scaled text size.
 */
package com.norrira.library.ad.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.norrira.library.util.AdColors;
import com.norrira.library.util.StringUtils;
import com.norrira.library.util.widget.CloseButton;

import java.util.HashMap;

public class LayoutLabelView extends CloseButton {
    public LayoutHelper.LayoutProperties props = new LayoutHelper.LayoutProperties();

    /**
     * Text size is set only here, so a label keeps its default size until applyScale runs.
     */
    public void applyScale(float scale) {
        LayoutHelper.applyProperties(getContext(), this, this.props, scale);
        if (this.props.textSize != null) {
            // Text size is multiplied by scale but not converted from dp. For example, 14 at scale
            // 1.5 gives 21 px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this.props.textSize.intValue() * scale);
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
            // Labels wrap across lines unless the template asks for a single line.
            setSingleLine(false);
        }
        // An explicit left or right align overrides textCenterHorizontal. With nothing set,
        // gravity is 0.
        int gravity = 0;
        if (StringUtils.isEqual(this.props.textAlign, "left")) {
            gravity = Gravity.LEFT;
        } else if (StringUtils.isEqual(this.props.textAlign, "right")) {
            gravity = Gravity.RIGHT;
        } else if (this.props.textCenterHorizontal != null && this.props.textCenterHorizontal.booleanValue()) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        // For example, align "right" with vertical centering gives RIGHT | CENTER_VERTICAL.
        if (this.props.textCenterVertical != null && this.props.textCenterVertical.booleanValue()) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        setGravity(gravity);
        if (this.props.textColor != null) {
            setTextColor(AdColors.parseColor(this.props.textColor));
        }
        // When the template has no text, null is passed, and TextView shows that as empty.
        setText(this.props.text);
    }
}
