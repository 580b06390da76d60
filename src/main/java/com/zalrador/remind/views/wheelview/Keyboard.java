/*
 * Builds its keys in code each time setKeyboardKeys runs. The arrays are walked in order, a new
 * horizontal row starts every COLUMNS keys, and createKey makes each key as a vertical stack of
 * labels. The one-pixel margins between rows and keys let this view's divider-coloured background
 * show through as grid lines. Each key's listener reads onClickKeyboardListener at click time, so
 * the listener can be set before or after the keys are built.
 */
package com.zalrador.remind.views.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrador.remind.R;

/**
 * A phone-style number pad of three keys per row. Each key shows its value and, smaller below
 * it, its letters; a click reports the key's position and value.
 */
public class Keyboard extends LinearLayout {

    private static final int COLUMNS = 3;

    private OnClickKeyboardListener onClickKeyboardListener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.views_divider));
    }

    /**
     * @param keys    the value of each key, row by row
     * @param letters the letters shown under each key, index for index with keys
     */
    public void setKeyboardKeys(String[] keys, String[] letters) {
        removeAllViews();
        // Each row is 56 dp tall, converted to pixels for the screen's density.
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at indices 0, 3, 6 and 9. So 10 keys make 4 rows, and the single
            // key in the last row stretches across it by its weight.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
                rowParams.topMargin = 1;
                addView(row, rowParams);
            }
            // A zero width with weight 1 shares the row's width equally among the keys in it.
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (i % COLUMNS != 0) {
                keyParams.leftMargin = 1;
            }
            // letters may be shorter than keys. A missing entry becomes an empty string, so that
            // key gets no letters line.
            row.addView(createKey(i, keys[i], i < letters.length ? letters[i] : ""), keyParams);
        }
    }

    private View createKey(final int position, final String value, String letters) {
        LinearLayout key = new LinearLayout(getContext());
        key.setOrientation(VERTICAL);
        key.setGravity(Gravity.CENTER);
        key.setBackgroundColor(getResources().getColor(R.color.views_dialog_bg));
        TextView tvValue = new TextView(getContext());
        tvValue.setText(value);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tvValue.setTextColor(getResources().getColor(R.color.views_text));
        key.addView(tvValue);
        // Only keys with letters get the second, smaller line; the others show just their centred
        // value.
        if (letters.length() > 0) {
            TextView tvLetters = new TextView(getContext());
            tvLetters.setText(letters);
            tvLetters.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tvLetters.setTextColor(getResources().getColor(R.color.views_text_light));
            key.addView(tvLetters);
        }
        // position and value are captured for each key, so the listener gets the key's index in
        // keys and its string.
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickKeyboardListener != null) {
                    onClickKeyboardListener.onKeyClick(position, value);
                }
            }
        });
        return key;
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener onClickKeyboardListener) {
        this.onClickKeyboardListener = onClickKeyboardListener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
