/*
 * Builds a confirmation dialog from a layout and routes its buttons to a caller's listener.
 * Confirm dismisses and then calls onConfirm. The cancel button goes through the dialog's own
 * cancel path, so the cancel listener set in the constructor is the single place that calls
 * onCancel.
 */
package com.zalrador.remind.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zalrador.remind.R;

/**
 * A message with a confirm button and, unless turned off, a cancel button. Either button closes
 * the dialog and tells the listener (which may be null); closing it with back or a touch outside
 * counts as cancel.
 */
public class ConfirmDialog extends Dialog {

    /**
     * These are public so callers can restyle the message and confirm views directly; the cancel
     * view is reached only through setCancelText.
     */
    public TextView tvContent;
    public TextView tvConfirm;
    private TextView tvCancel;
    private final Listener listener;

    public ConfirmDialog(Context context, String content, Listener listener) {
        this(context, content, true, listener);
    }

    /**
     * @param showCancel false leaves only the confirm button
     */
    public ConfirmDialog(Context context, String content, boolean showCancel, Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_confirm);
        tvContent = (TextView) findViewById(R.id.tv_confirm_content);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm_ok);
        tvCancel = (TextView) findViewById(R.id.tv_confirm_cancel);
        tvContent.setText(content);
        if (!showCancel) {
            tvCancel.setVisibility(View.GONE);
            // The divider between the buttons is hidden along with the cancel button, so the
            // confirm button stands alone.
            findViewById(R.id.v_confirm_divider).setVisibility(View.GONE);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing rather than cancelling means the cancel listener does not fire, so a
                // confirm never also reports onCancel.
                dismiss();
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onConfirm();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling instead of dismissing is what sends this click on to the cancel
                // listener below.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onCancel();
                }
            }
        });
    }

    public void setConfirmText(String text) {
        tvConfirm.setText(text);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }

    public interface Listener {
        void onConfirm();

        void onCancel();
    }
}
