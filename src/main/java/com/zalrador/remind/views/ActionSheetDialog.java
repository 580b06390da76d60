/*
 * Builds on CustomDialog. The constructor inflates the sheet layout and pins the window to the
 * bottom at full width. Each addAction call then appends one row to the action container, in call
 * order. Every row, and the cancel row, dismisses the sheet when tapped.
 */
package com.zalrador.remind.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrador.remind.R;

/**
 * A sheet of actions at the bottom of the screen: a title, one row per action and a cancel row.
 * Choosing a row closes the sheet and runs its listener.
 */
public class ActionSheetDialog extends CustomDialog {

    private final TextView tvTitle;
    private final LinearLayout llActions;

    public ActionSheetDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_action_sheet);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The layout is set after setContentView so the window spans the full width, with its
        // height fitted to the rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle = (TextView) findViewById(R.id.tv_action_sheet_title);
        llActions = (LinearLayout) findViewById(R.id.ll_action_sheet_actions);
        findViewById(R.id.tv_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDialogTitle(String title) {
        tvTitle.setText(title);
        // The title becomes visible only through this call.
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * @param highlight shows the action in the accent colour
     */
    public void addAction(String text, boolean highlight, final View.OnClickListener listener) {
        TextView tvAction = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_action_sheet_item, llActions, false);
        tvAction.setText(text);
        if (highlight) {
            tvAction.setTextColor(getContext().getResources().getColor(R.color.views_accent));
        }
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs. The listener is called without
                // a null check, so it must not be null.
                dismiss();
                listener.onClick(v);
            }
        });
        llActions.addView(tvAction);
    }
}
