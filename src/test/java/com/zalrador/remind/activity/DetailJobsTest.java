/*
 * Drives the reminder detail screen under Robolectric, one bottom-bar action per test. openDetail
 * saves one birthday reminder through DBManager, builds the home screen, clicks its first list row
 * and builds RemindDetailActivity from the intent that click started. It must run first in every
 * test, because it sets the shared fields `reminder` and `home`. Tests then click actions or
 * choose action-sheet entries from the latest dialog. They check the result in the re-read record,
 * the data managers, the intents the detail started and the scheduled alarms. backHome resumes the
 * paused home screen and runs the notification service, which is the point where alarm state can
 * be read.
 */
package com.zalrador.remind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.TestSupport;
import com.zalrador.remind.bean.RemindLater;
import com.zalrador.remind.dao.FavoriteReminderDBManager;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

/** Reminder detail: opened from the home list, and each action of its bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * The entity saved by openDetail; its uuid keys every lookup in stored() and in the data
     * managers.
     */
    private ReminderEntity reminder;
    /**
     * Kept paused while the detail is open, so that backHome can resume it and the home screen
     * reloads.
     */
    private ActivityController<MainActivity> home;

    /** Saves a birthday (15 June 1990, 10:00, with a phone), opens home and taps its row; optionally with Pro. */
    private RemindDetailActivity openDetail(boolean pro) throws Exception {
        SpUtil.setGuideShown();
        // Pro here means an auth flag of 1 plus an expiry one day (86400000 ms) after now.
        // skipWithoutProOpensLoginAndSkipsNothing shows that skip opens login without these flags.
        if (pro) {
            SpUtil.setHasAuth(1);
            SpUtil.setExpiredTime(new Date(System.currentTimeMillis() + 86400000L));
        }
        reminder = new ReminderEntity();
        // Kind 1 with a known year of 1990 is what lets the detail show the age and days-left row
        // checked in the first test.
        reminder.setKind(1);
        reminder.setTitle("小明");
        reminder.setSolarDate("1990-06-15");
        reminder.setTime("10:00");
        reminder.setKnowYear(true);
        reminder.setPhone("13900000001");
        reminder.setRemindOrNot(true);
        DBManager.saveReminder(reminder);
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ListView list = main.findViewById(R.id.list_notice);
        // The list fills asynchronously. This polls up to 60 times at 50 ms (about 3 s), idling
        // the main looper each pass so posted adapter work runs, and stops as soon as a row
        // exists.
        for (int i = 0; i < 60 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clicking the first row's ll_item starts the detail; the captured intent carries position
        // 0, as openingTheFirstReminderMarksItRead checks.
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Pausing home mirrors leaving it for the detail, so that backHome's resume is a real
        // lifecycle step.
        home.pause();
        return Robolectric.buildActivity(RemindDetailActivity.class, intent).setup().get();
    }

    /** Comes back to the home screen and lets the service it starts set the alarms. */
    private void backHome() throws Exception {
        home.resume();
        TestSupport.runNotificationService();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps a view and lets the posted work run (ButterKnife re-enables clicks by a post). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the n-th action of the open action sheet. */
    private static void chooseAction(int n) {
        // The open sheet is the newest dialog. Its actions container holds the entries in display
        // order, so n = 0 is the top entry.
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(((ViewGroup) sheet.findViewById(R.id.ll_action_sheet_actions)).getChildAt(n));
    }

    /**
     * Re-reads the reminder from the database, so assertions see what the screen saved rather than
     * the in-memory copy; returns null once the reminder is deleted.
     */
    private ReminderEntity stored() {
        return DBManager.getReminder(reminder.getUuid());
    }

    @Test
    public void openFromHomeShowsDateLunarDaysLeftAndAge() throws Exception {
        RemindDetailActivity detail = openDetail(false);

        assertEquals("小明", text(detail, R.id.detail_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        String date = text(detail, R.id.detail_time);
        // The date text must begin with the solar date and also carry the lunar date of that day.
        assertTrue(date, date.startsWith("1990年6月15日") && date.contains("庚午年五月廿三"));
        // Next birthday is this year's 15 June, or next year's if that day has passed. For
        // example, on 20 June 2024 it is 15 June 2025, giving age 35 and 360 days. On 15 June
        // itself isBefore is false, so the day count is 0.
        LocalDate today = LocalDate.now();
        LocalDate next = LocalDate.of(today.getYear(), 6, 15);
        if (next.isBefore(today)) {
            next = next.plusYears(1);
        }
        // The first child of the days-left layout is the solar row that both assertions read.
        View row = ((ViewGroup) detail.findViewById(R.id.layout_birthday_left_time)).getChildAt(0);
        assertEquals("距公历" + (next.getYear() - 1990) + "岁", text(row, R.id.tv_distance));
        assertEquals(Long.toString(ChronoUnit.DAYS.between(today, next)), text(row, R.id.tv_days));
    }

    @Test
    public void openingTheFirstReminderMarksItRead() throws Exception {
        RemindDetailActivity detail = openDetail(false);
        // last read three days ago, then opened again from the first row
        ReminderEntity old = stored();
        // Moves the last-read time three days back, so that the check below can only pass if
        // reopening wrote a fresh time.
        old.setLastReadedTime(new Date(System.currentTimeMillis() - 3 * 86400000L));
        DBManager.saveReminder(old);

        // A second detail built from the same intent; its setup is what stamps the read time on
        // the stored record.
        Robolectric.buildActivity(RemindDetailActivity.class, detail.getIntent()).setup();

        assertEquals(0, detail.getIntent().getIntExtra("position", -1));
        // The stored time must be within 60 s of now.
        assertTrue(System.currentTimeMillis() - stored().getLastReadedTime().getTime() < 60000);
    }

    @Test
    public void callPlacedOnceThePhonePermissionIsGranted() throws Exception {
        RemindDetailActivity detail = openDetail(false);

        // Robolectric does not answer permission requests itself. The test reads the request code
        // the activity used and delivers a grant through the callback by hand.
        click(detail.findViewById(R.id.ll_call));
        // the system asks; the answer comes back to the screen, which hands it to the detail page
        int request = shadowOf(detail).getLastRequestedPermission().requestCode;
        detail.onRequestPermissionsResult(request, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The stored phone number becomes a tel: URI on the ACTION_CALL intent.
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void skipThenUnskipTheNextTime() throws Exception {
        RemindDetailActivity detail = openDetail(true);
        // Read before skipping: skipping must store exactly the calculator's next remind time.
        Date next = stored().getRemindCalculator().getNextRemindTime(null);

        click(detail.findViewById(R.id.ll_skip));
        // The first sheet entry confirms the skip; in the second round the same entry undoes it,
        // and the label switches back.
        chooseAction(0);
        assertEquals(next, stored().getSkip());
        assertEquals("取消跳过", text(detail, R.id.tv_skip));

        click(detail.findViewById(R.id.ll_skip));
        chooseAction(0);
        assertNull(stored().getSkip());
        assertEquals("跳过", text(detail, R.id.tv_skip));
    }

    @Test
    public void skipWithoutProOpensLoginAndSkipsNothing() throws Exception {
        RemindDetailActivity detail = openDetail(false);

        click(detail.findViewById(R.id.ll_skip));
        // An extra idle lets any posted work start the login screen before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertNull(stored().getSkip());
    }

    @Test
    public void markCompleteGoesToTheCompletedHistory() throws Exception {
        RemindDetailActivity detail = openDetail(true);

        click(detail.findViewById(R.id.tv_complete));

        List<ReminderEntity> history = FavoriteReminderDBManager.getInstance(detail).getCompletedReminders(reminder.getUuid());
        assertEquals(1, history.size());
        assertTrue(stored().getCompletedTime() != null);
        // The complete label starts with the count of completed entries, here 1.
        assertTrue(text(detail, R.id.tv_complete).startsWith("已完成(1)"));
    }

    @Test
    public void remindLaterSetsASnoozeAlarm() throws Exception {
        RemindDetailActivity detail = openDetail(false);

        click(detail.findViewById(R.id.ll_later));
        chooseAction(0); // "5分钟后"

        List<RemindLater> laters = SystemDataDBManager.getInstance(detail).queryRemindLaterByUuid(reminder.getUuid());
        assertEquals(1, laters.size());
        // The snooze must be stored about 5 × 60000 = 300000 ms after now, with 10 s of slack for
        // test run time.
        assertTrue(Math.abs(laters.get(0).getTime() - System.currentTimeMillis() - 5 * 60000L) < 10000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_later_badge).getVisibility());
        // The snooze only counts as scheduled if some alarm fires at exactly the stored snooze
        // time.
        boolean scheduled = false;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            scheduled |= alarm.getTriggerAtMs() == laters.get(0).getTime();
        }
        assertTrue(scheduled);

        click(detail.findViewById(R.id.ll_later));
        chooseAction(0); // "清除已设置的稍后提醒(1个)"
        assertEquals(0, SystemDataDBManager.getInstance(detail).queryRemindLaterByUuid(reminder.getUuid()).size());
        // After clearing, no alarm may remain at the old snooze time.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertTrue(alarm.getTriggerAtMs() != laters.get(0).getTime());
        }
    }

    @Test
    public void turnRemindingOffAndOn() throws Exception {
        RemindDetailActivity detail = openDetail(false);
        // Runs the service first, so the reminder's alarm is present before it is switched off.
        TestSupport.runNotificationService();
        assertTrue(TestSupport.alarmUuids().contains(reminder.getUuid()));

        click(detail.findViewById(R.id.ll_close));
        assertEquals(false, stored().isRemindOrNot());
        assertEquals("打开", text(detail, R.id.tv_is_close));
        // Alarms are only re-evaluated when home resumes and the service runs, so backHome must
        // come before the alarm check.
        backHome();
        assertFalse(TestSupport.alarmUuids().contains(reminder.getUuid()));

        // Home is paused again, so the next backHome performs a real resume.
        home.pause();
        click(detail.findViewById(R.id.ll_close));
        assertEquals(true, stored().isRemindOrNot());
        assertEquals("关闭", text(detail, R.id.tv_is_close));
        backHome();
        assertTrue(TestSupport.alarmUuids().contains(reminder.getUuid()));
    }

    @Test
    public void deleteMovesItToTheRecycleBin() throws Exception {
        RemindDetailActivity detail = openDetail(false);

        click(detail.findViewById(R.id.ll_delete));
        // The delete asks for confirmation in a dialog; tv_sure accepts it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));

        assertNull(stored());
        List<ReminderEntity> bin = FavoriteReminderDBManager.getInstance(detail).getRecycleReminders();
        assertEquals(1, bin.size());
        assertEquals(reminder.getUuid(), bin.get(0).getUuid());
        // After the delete, the detail finishes with result code 201 set.
        assertEquals(201, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        backHome();
        // Once home reloads with no reminders, its empty view becomes visible; await polls until
        // that happens.
        TestSupport.await(() -> home.get().findViewById(R.id.ll_noview).getVisibility() == View.VISIBLE);
    }

    @Test
    public void blessingTextsAndCardOpenFromTheBirthdayAndFestivalDetail() throws Exception {
        RemindDetailActivity detail = openDetail(false);

        click(detail.findViewById(R.id.tv_bless_sms));
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(BlessMessageActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("13900000001", sms.getStringExtra("phone"));
        assertEquals("Birthday", sms.getStringExtra("BlessType"));
        click(detail.findViewById(R.id.tv_bless_card));
        Intent card = shadowOf(detail).getNextStartedActivity();
        assertEquals(BlessCardSendActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(reminder.getUuid(), card.getStringExtra("uuid"));

        // Switches the stored record to kind 2 with a tag and rebuilds the detail from the same
        // intent, so it reads the changed record.
        reminder.setKind(2);
        reminder.setTag("GuoQingJie");
        DBManager.saveReminder(reminder);
        detail = Robolectric.buildActivity(RemindDetailActivity.class, detail.getIntent()).setup().get();
        click(detail.findViewById(R.id.tv_bless_sms));
        sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("Festival", sms.getStringExtra("BlessType"));
        assertEquals("GuoQingJie", sms.getStringExtra("tag"));
    }

    @Test
    public void editOpensTheEditor() throws Exception {
        RemindDetailActivity detail = openDetail(false);

        click(detail.findViewById(R.id.ll_edit));

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditNoticeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(reminder.getUuid(), intent.getStringExtra("uuid"));
        // The editor builds and stays open, which shows it found the reminder by the passed uuid.
        EditNoticeActivity editor = Robolectric.buildActivity(EditNoticeActivity.class, intent).setup().get();
        assertTrue(!editor.isFinishing());
    }
}
