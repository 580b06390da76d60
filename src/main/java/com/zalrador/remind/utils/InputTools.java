/*
 * Wraps the platform InputMethodManager, fetched from the view's context on each call, to show,
 * hide or test the soft keyboard; no state is kept between calls.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class InputTools {

    public static void ShowKeyboard(View view) {
        // Focus comes first because showSoftInput acts on the focused view, and SHOW_IMPLICIT lets
        // the system decline when nothing asked for input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by window token, so any view attached to the window will do; flag 0 hides
        // even an explicitly shown keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Whether the input method is currently serving this edit text.
     */
    public static boolean KeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive(editText);
    }
}
