package com.zalrador.remind.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zalrador.remind.R;
import com.zalrador.remind.activity.DialogSaveNoticeActivity;
import com.zalrador.remind.bean.TitleToReminderBean;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.views.BaseActivity;

/**
 * Adds a reminder from typed text and saves edited reminders.
 * The add bar's input popup sends the text to the server's TitleToReminder, saves the first
 * reminder it returns and opens DialogSaveNoticeActivity (request 272) for it, as voice input does.
 */
public class RemindEditHelper {
    static final int REQUEST_SAVE_NOTICE = 272;

    private final BaseActivity activity;
    private PopupWindow popupWindow;
    private boolean sentToSaveDialog;

    public RemindEditHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the text input over the add bar and dims the screen. The dimming stays while the save
     * dialog is open (its caller restores it on 272) and is lifted when the input is just closed.
     */
    public void setAddBarLayout(View addBar) {
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_add_reminder, null);
        final EditText etTitle = (EditText) content.findViewById(R.id.et_title);
        TextView tvOk = (TextView) content.findViewById(R.id.tv_ok);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!sentToSaveDialog) {
                    SystemUtils.setBackgroundAlpha(activity, 1.0f);
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = etTitle.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    activity.mToast("请输入提醒内容");
                    return;
                }
                sendTitle(title);
            }
        });
        popupWindow.showAtLocation(addBar, Gravity.BOTTOM, 0, 0);
        SystemUtils.setBackgroundAlpha(activity, 0.5f);
        InputTools.ShowKeyboard(etTitle);
    }

    private void sendTitle(String title) {
        activity.showProgressDialog();
        MyHttpRequest.TitleToReminder(title, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                activity.dismissProgressDialog();
                activity.mToast(activity.getString(R.string.text_error_network));
            }

            @Override
            public void onResponse(String response) {
                activity.dismissProgressDialog();
                TitleToReminderBean bean = TitleToReminderBean.parseJson(response);
                if (bean == null || bean.getReminders() == null || bean.getReminders().size() == 0) {
                    activity.mToast("未能识别，请换个说法");
                    return;
                }
                ReminderEntity reminder = bean.getReminders().get(0);
                DBManager.saveReminder(reminder);
                sentToSaveDialog = true;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                DialogSaveNoticeActivity.showActivity(activity, REQUEST_SAVE_NOTICE, reminder.getUuid(), bean.getCompletedTitle());
                NotificationSendUtil.setOneAlarmAndClearOld(activity, reminder);
            }
        });
    }

    /**
     * When the save dialog comes back, the screen's lists are reloaded to show the new reminder,
     * or its absence after the dialog's delete icon (result 544).
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SAVE_NOTICE && sentToSaveDialog) {
            sentToSaveDialog = false;
            activity.refreshAll();
        }
    }

    /**
     * Saves an edited reminder and sets its alarm. A reminder without a title is refused with a
     * toast and false. The main list is flagged to reload and to scroll to this reminder.
     */
    public static boolean updateReminder(Activity activity, ReminderEntity reminder) {
        if (TextUtils.isEmpty(reminder.getTitle()) || TextUtils.isEmpty(reminder.getTitle().trim())) {
            ToastUtils.showToast(activity, "请输入标题");
            return false;
        }
        DBManager.saveReminder(reminder);
        NotificationSendUtil.setOneAlarmAndClearOld(activity, reminder);
        ReminderEntity.setPreviousEditUuid(reminder.getUuid());
        RemindDataUtil.setNeedRefresh(true);
        return true;
    }
}
