package com.zalrador.remind.views.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.zalrador.remind.R;

/**
 * A text box that can be checked: checked it shows checkedBackgroundResource with white text,
 * unchecked the background and text colour it was made with. A click toggles it, unless a caller
 * sets its own click listener, which then decides. It carries one object for its owner.
 */
public class SWCheckBox extends TextView implements Checkable {

    /** Background drawable shown while checked. */
    public int checkedBackgroundResource = R.drawable.sw_checkbox_checked;

    private boolean checked;
    private Object objectTag;
    private final Drawable uncheckedBackground;
    private final ColorStateList uncheckedTextColors;

    public SWCheckBox(Context context) {
        this(context, null);
    }

    public SWCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SWCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        uncheckedBackground = getBackground();
        uncheckedTextColors = getTextColors();
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setBackgroundResource(checkedBackgroundResource);
            setTextColor(Color.WHITE);
        } else {
            setBackground(uncheckedBackground);
            setTextColor(uncheckedTextColors);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setObjectTag(Object objectTag) {
        this.objectTag = objectTag;
    }

    public Object getObjectTag() {
        return objectTag;
    }
}
