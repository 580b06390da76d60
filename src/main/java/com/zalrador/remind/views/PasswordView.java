/*
 * A view that acts as its own text editor. It tells the input method it accepts numbers, gathers
 * committed digits and hardware digit keys into a buffer capped at CODE_LENGTH, and redraws its
 * boxes from that buffer. Every edit passes through changed(), which redraws and notifies the
 * listener.
 */
package com.zalrador.remind.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.View;

import com.zalrador.remind.R;

/**
 * A row of boxes for a verification code typed on the soft number keyboard, one digit per box.
 * Each change is reported; a full row is reported as complete, and the enter key reports the text
 * so far and whether it is full.
 */
public class PasswordView extends View {

    /** Number of digits of a verification code. */
    private static final int CODE_LENGTH = 6;

    /**
     * Holds only digits, and add() refuses anything past CODE_LENGTH, so its length stays between
     * 0 and 6.
     */
    private final StringBuilder password = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int boxSize;
    private PasswordListener passwordListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each box is 44 dp; at density 2 that is 88 px, giving a preferred width of 528 px plus
        // padding.
        boxSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(getResources().getColor(R.color.views_text_light));
        textPaint.setColor(getResources().getColor(R.color.views_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics()));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact or tighter parent size override the six boxes' preferred
        // width.
        int width = resolveSize(boxSize * CODE_LENGTH + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(boxSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Boxes shrink when the view is narrower than six full boxes: 300 px of content width
        // gives 50 px cells instead of 88.
        int cell = Math.min(boxSize, (getWidth() - getPaddingLeft() - getPaddingRight()) / CODE_LENGTH);
        float left = (getWidth() - cell * CODE_LENGTH) / 2f;
        float top = (getHeight() - cell) / 2f;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float x = left + i * cell;
            // Insetting each box by 4 px on every side leaves an 8 px gap between neighbours.
            canvas.drawRect(x + 4, top + 4, x + cell - 4, top + cell - 4, boxPaint);
            if (i < password.length()) {
                float y = top + cell / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(password.charAt(i)), x + cell / 2f, y, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Focus is taken before asking for the keyboard, because the input method attaches to
            // the focused view.
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
        // Returning true for every action keeps the down event; without it, the up event that
        // opens the keyboard would not arrive.
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The number input type asks the input method for a digit keyboard, and the done action
        // gives it an enter key that reaches onKeyDown.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Text committed in one go, such as a suggested code, is added digit by digit.
                // Other characters are dropped, and add ignores any digits past the sixth.
                for (int i = 0; i < text.length(); i++) {
                    if (Character.isDigit(text.charAt(i))) {
                        add(text.charAt(i));
                    }
                }
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Key codes 0 to 9 are consecutive, so KEYCODE_7 maps to '0' + 7, the character 7.
            add((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                changed();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (passwordListener != null) {
                passwordListener.keyEnterPress(password.toString(), password.length() == CODE_LENGTH);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void add(char digit) {
        if (password.length() >= CODE_LENGTH) {
            return;
        }
        password.append(digit);
        changed();
        // Completion is reported only on the step that reaches six digits, and only after the
        // change notice.
        if (password.length() == CODE_LENGTH && passwordListener != null) {
            passwordListener.passwordComplete(password.toString());
        }
    }

    private void changed() {
        invalidate();
        if (passwordListener != null) {
            passwordListener.passwordChange(password.toString());
        }
    }

    public interface PasswordListener {
        void passwordChange(String password);

        void passwordComplete(String password);

        void keyEnterPress(String password, boolean isComplete);
    }
}
