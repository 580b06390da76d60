package com.zalrador.remind.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.table.ReminderEntity;

/**
 * The app's borderless dialog (style CustomDialog); callers give it their own content. Also holds
 * two ready-made prompts: a yes/no question and the "shared reminder added" popup.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Asks msg with an ok and a cancel button. Only ok calls the listener; both close the dialog.
     */
    public static void showDeleteDialog(Activity activity, String msg, String ok, String cancel,
                                        final OnDialogListener listener) {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setContentView(R.layout.dialog_custom_delete);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_custom_delete_msg);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_custom_delete_ok);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_custom_delete_cancel);
        tvMsg.setText(msg);
        tvOk.setText(ok);
        tvCancel.setText(cancel);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onAffrim(new OnDialogListenerResult());
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Tells that the shared reminder was added, in a popup over the activity's window (the anchor
     * MainActivity passes is never attached to a window, so it cannot carry the popup). Its button
     * closes the popup and is handed to the listener.
     */
    public static void showSharedDataAddedSuccess(Activity activity, View anchor, ReminderEntity entity,
                                                  final OnPopupClickListener listener) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_custom_shared_added, null);
        TextView tvTitle = (TextView) content.findViewById(R.id.tv_shared_added_title);
        final TextView tvOk = (TextView) content.findViewById(R.id.tv_shared_added_ok);
        tvTitle.setText("已添加提醒：" + entity.getTitle());
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                listener.onClick(tvOk);
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public interface OnDialogListener {
        void onAffrim(OnDialogListenerResult result);
    }

    /** What an affirmed dialog hands its listener; its callers need nothing beyond the call. */
    public static class OnDialogListenerResult {
    }

    public interface OnPopupClickListener {
        /** @param proType the popup's button that was clicked */
        void onClick(TextView proType);
    }
}
