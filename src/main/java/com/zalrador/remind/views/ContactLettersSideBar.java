/*
 * Draws a column of index letters and maps vertical touch positions onto them. A listener is told
 * each time the finger enters a new letter, which is drawn in red until the touch ends. Nothing is
 * drawn and touches are not consumed until loadLetters has filled the list.
 */
package com.zalrador.remind.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the contact list: "生" (contacts with a birthday), A to Z and "#".
 * Touching or sliding over it reports each letter the finger reaches.
 */
public class ContactLettersSideBar extends View {

    private String[] letters = new String[0];
    /**
     * A value of -1 means no letter is touched, so every letter is drawn grey.
     */
    private int touchedIndex = -1;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ContactLettersSideBar(Context context) {
        this(context, null);
    }

    public ContactLettersSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void loadLetters() {
        letters = new String[28];
        letters[0] = "生";
        for (int i = 0; i < 26; i++) {
            letters[i + 1] = String.valueOf((char) ('A' + i));
        }
        letters[27] = "#";
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Each letter gets an equal slice of the height: with 28 letters on a 560 px bar, every
        // cell is 20 px tall.
        float cellHeight = (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == touchedIndex ? Color.RED : Color.GRAY);
            // drawText places the baseline at y, so subtracting half of descent plus ascent
            // centres the glyph vertically in its cell.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return false;
        }
        // On a 560 px bar, a touch at y 100 gives 100 / 560 * 28 = 5, which is "E". A finger
        // dragged above or below the bar gives an out-of-range index, and the check below ignores
        // it.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                break;
            default:
                // A letter is reported only when the index changes, so a slow slide within one
                // cell does not repeat it.
                if (index != touchedIndex && index >= 0 && index < letters.length) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index]);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
