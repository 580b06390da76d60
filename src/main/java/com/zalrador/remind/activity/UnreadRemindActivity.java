package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;

import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.entity.SortedReminderEntity;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindDataUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists every stored reminder not read yet, and lets the user mark all of them read at once. The
 * list, its adapter and the one bulk-action row are those of the ended-reminders screen.
 */
public class UnreadRemindActivity extends PastRemindActivity {

    public static void showInstance(Activity activity) {
        // The caller refreshes its counters for this code when the result is RESULT_OK.
        activity.startActivityForResult(new Intent(activity, UnreadRemindActivity.class), MarkHelper.RESULT_UNREAD);
    }

    @Override
    protected void childInit() {
        super.childInit();
        tv_read_all.setText("全部标记为已读");
    }

    @Override
    void setNoViewLayout() {
        super.setNoViewLayout();
        tv_noview.setText("没有未读提醒");
    }

    @Override
    RemindSectionsAndEntities getSectionsAndEntities() {
        List<ReminderEntity> allReminders = DBManager.getAllReminders();
        List<ReminderEntity> entities = new ArrayList<>();
        for (ReminderEntity en : allReminders) {
            if (en.isUnread()) {
                entities.add(en);
            }
        }
        return RemindSectionsAndEntities.getSections(entities, RemindEnum.ReminderSortedType.ByLeftTime);
    }

    @Override
    void setReadAllLayout() {
        super.setReadAllLayout();
        // e.g. 3 unread reminders give "未读提醒(3)".
        tvTitle.setText("未读提醒(" + sectionsAndEntities.entities.size() + ")");
    }

    @Override
    void readAll() {
        if (sectionsAndEntities.entities.size() == 0) {
            mToast("没有未读提醒");
            return;
        }
        // Read the way the detail screen marks a reminder read: its last read time becomes now.
        for (SortedReminderEntity entity : sectionsAndEntities.entities) {
            entity.reminder.setLastReadedTime(new Date());
            DBManager.saveReminder(entity.reminder, false);
        }
        RemindDataUtil.setNeedRefresh(true);
        sectionsAndEntities.clear();
        mToast("已全部标记为已读");
        mainAdapter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ended-reminders screen reloads the list here; the unread count in the title follows.
        if (RemindDataUtil.getNeedRefresh()) {
            setReadAllLayout();
        }
    }
}
