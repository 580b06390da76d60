/*
 * Builds a fixed row of bordered TextViews in code and mirrors a digit buffer into them, one dot
 * per stored character. Digits arrive from outside through add and remove. Both report old and new
 * text to the listener, and add also reports completion. setClean empties the boxes without any
 * notice.
 */
package com.zalrador.remind.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrador.remind.R;

/**
 * A row of PIN boxes filled from an on-screen keyboard (add/remove), each typed digit shown as a
 * dot. Every change is reported; when all boxes are full the PIN is reported as complete.
 */
public class PayEditText extends LinearLayout {

    /** Number of digits of a PIN. */
    private static final int PASSWORD_LENGTH = 4;

    /**
     * One TextView per digit, filled from the left by showPassword.
     */
    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private final StringBuilder password = new StringBuilder();
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        // Spacing and border scale with the box: at density 2 a box is 96 px, the margin 16 px and
        // the border 4 px. The max keeps the border at least 1 px wide.
        int margin = size / 6;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            box.setTextColor(getResources().getColor(R.color.views_text));
            GradientDrawable border = new GradientDrawable();
            border.setStroke(Math.max(1, margin / 4), getResources().getColor(R.color.views_text_light));
            box.setBackground(border);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(box, params);
            boxes[i] = box;
        }
    }

    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    /** Types one digit; ignored once all boxes are full. */
    public void add(String value) {
        // Once four digits are stored, further calls change nothing and report nothing.
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        // The old text is captured before appending, so the listener receives both, for example
        // "12" and then "123".
        String oldPassword = password.toString();
        password.append(value);
        showPassword();
        if (onInputFinishedListener != null) {
            onInputFinishedListener.passwordChange(oldPassword, password.toString());
            if (password.length() == PASSWORD_LENGTH) {
                // Completion follows the change notice and fires only when this call leaves
                // exactly four characters.
                onInputFinishedListener.passwordComplete(password.toString());
            }
        }
    }

    /** Deletes the last digit. */
    public void remove() {
        if (password.length() == 0) {
            return;
        }
        String oldPassword = password.toString();
        password.deleteCharAt(password.length() - 1);
        showPassword();
        if (onInputFinishedListener != null) {
            onInputFinishedListener.passwordChange(oldPassword, password.toString());
        }
    }

    /** Empties all boxes. */
    public void setClean() {
        // Unlike remove, this calls no listener, so clearing the boxes is not reported.
        password.setLength(0);
        showPassword();
    }

    private void showPassword() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // A dot is shown in place of each digit, so the PIN itself never appears on screen.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    public interface OnInputFinishedListener {
        void passwordComplete(String password);

        void keyEnterPress(String password, boolean isComplete);

        void passwordChange(String oldPassword, String newPassword);
    }
}
