/*
 * Alarm screen that shows the fired reminder in a detail fragment inside its container. When asked
 * by an intent extra, it cancels all of the app's notifications. It forwards countdown ticks to
 * the fragment and reloads the fragment after an edit or completion returns. Leaving, by back or
 * at the fragment's request, goes through a dialog that offers to mark the reminder as read before
 * closing.
 */
package com.zalrador.remind.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.fragment.RemindDetailFragment;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.views.ConfirmDialog;

import java.util.Date;

public class RemindAlarmDetailActivity extends RemindAlarmActivity implements RemindDetailFragment.ParentContainer {

    /**
     * Null when the base class found no reminder, since initDetailFragment is then never called.
     */
    RemindDetailFragment remindDetailFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only when this extra is true are all notifications posted by the app cleared.
        if (getIntent().getBooleanExtra(Constant.CANCEL_ALL_NOTIFICATIONS, false)) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        }
    }

    @Override
    protected void initDetailFragment(ReminderEntity reminderEntity) {
        // replace swaps out any fragment already in the container, so the container holds only
        // this detail page.
        remindDetailFragment = RemindDetailFragment.getInstance(this, reminderEntity, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, remindDetailFragment).commit();
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_remind_alarm_detail;
    }

    @Override
    public void responseForCountDown() {
        super.responseForCountDown();

        if (remindDetailFragment != null) {
            remindDetailFragment.responseForCountDown();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a successful edit from request RESULT_EDIT or RESULT_COMPLETE that
        // returned data.
        if ((requestCode == MarkHelper.RESULT_EDIT || requestCode == MarkHelper.RESULT_COMPLETE) && resultCode == RESULT_OK && data != null) {
            remindDetailFragment.reloadDataAndLayout();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close at once; it goes through the same confirm dialog.
        finishContainer();
    }

    @Override
    public void finishContainer() {
        // With no fragment there is no reminder to mark, so the screen just closes.
        if (remindDetailFragment == null) {
            finish();
            return;
        }

        final ReminderEntity reminderEntity = remindDetailFragment.getReminderEntity();

        // The message joins the reminder's title and its date-and-time text.
        String message = "别忘了：" + reminderEntity.getTitle() + " 时间：" + reminderEntity.getDisplayStringForDateAndTime(false);
        ConfirmDialog confirmDialog = new ConfirmDialog(this, message, new ConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                // Marking as read stamps the current time, saves the reminder by uuid and reports
                // RESULT_OK before closing.
                reminderEntity.setLastReadedTime(new Date());
                reminderEntity.saveByUuid(false);
                setResult(RESULT_OK);

                finish();
            }

            @Override
            public void onCancel() {

                // Closing this way leaves the reminder unread and sets no result.
                finish();
            }
        });
        confirmDialog.setConfirmText("标记为已读");
        confirmDialog.setCancelText("关闭");
        confirmDialog.show();
    }

}
