/*
 * Tests the reminder editor flow under Robolectric by chaining screens by hand. A click starts an
 * activity, open() builds it from the captured intent, the test works its views, and answer()
 * hands its result back to the caller through receiveResult. The field `request` always holds the
 * intent of the last screen opened, so tests that open a nested screen save it (editRequest,
 * beforeRequest) and restore it before answering the outer one. Wheel pickers are moved by
 * synthetic finger drags in spin(). Outcomes are checked in DBManager records, toasts and the
 * ShadowAlarmManager. The two server tests start RemindServer on a free port and set
 * "remind.server" before home is built.
 */
package com.zalrador.remind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.TestSupport;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.notice.MusicItem;
import com.zalrador.remind.bean.notice.RemindDate;
import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.views.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Create a reminder from the add bar and set every field through the editor's pickers,
 * edit one from the summary, and the refusal of an empty title.
 * Voice input, "继续添加" and the get-up alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    /** The intent of the last screen opened, to answer its caller with. */
    private Intent request;

    /** The home screen after the guide, with the database provider up as at app start. */
    private MainActivity home() {
        // Each media source reports a 1000 ms duration and no preparation delay, so ringtone
        // playback in the shadow player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SpUtil.setGuideShown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes each intent it returns. Draining the queue here means
        // later reads see only intents caused by the test's own clicks.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the permission request of the start
        }
        return main;
    }

    /** A stored one-time reminder two days ahead at 09:00, its summary open as the app opens it. */
    private DialogSaveNoticeActivity summaryOfStoredReminder(MainActivity main) {
        ReminderEntity reminder = new ReminderEntity();
        reminder.setKind(5);
        reminder.setTitle("Dentist");
        // Two days after today, so the one-time 09:00 reminder is still in the future.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        reminder.setSolarDate(day.getTime());
        reminder.setAllTimes("09:00");
        DBManager.saveReminder(reminder);
        // Opens the summary through its own launcher and captures the started intent, which
        // carries the uuid that later checks read back.
        DialogSaveNoticeActivity.showActivity(main, 272, reminder.getUuid());
        request = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DialogSaveNoticeActivity.class, request).setup().get();
    }

    /** The summary that the stand-in server's answer opens on the home screen. */
    private DialogSaveNoticeActivity summaryFromServer(MainActivity main) throws Exception {
        // Waits up to 100 rounds of 50 ms plus one idled second each for the summary that the
        // server reply starts. The assignment in the condition leaves the found intent in
        // `request`.
        for (int k = 0; k < 100 && (request = shadowOf(main).getNextStartedActivity()) == null; k++) {
            Thread.sleep(50);
            idle();
        }
        // The server is stopped whether or not an intent arrived; a null `request` then fails when
        // the summary is built.
        RemindServer.stop();
        return Robolectric.buildActivity(DialogSaveNoticeActivity.class, request).setup().get();
    }

    private <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        return open(from, from.findViewById(viewId), screen);
    }

    /** Clicks the view and opens the screen it started, with the intent it was started with. */
    private <T extends Activity> T open(Activity from, View view, Class<T> screen) {
        view.performClick();
        idle();
        request = shadowOf(from).getNextStartedActivity();
        // Checks the started screen's class before building it, so a click that opens the wrong
        // screen fails here.
        assertEquals(screen.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(screen, request).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private void answer(Activity screen, Activity caller) {
        // Idling first lets posted work run to the screen's finish, which the assertion requires
        // before its result code and intent are delivered.
        idle();
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private static void idle() {
        // Advances the main looper clock by one second, so delayed posts such as wheel scrolling
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the wheel with a finger until it shows the item at index, then lets go. */
    private static void spin(WheelView wheel, int index) {
        long t = SystemClock.uptimeMillis();
        float y = 500;
        // A target index above the current one needs the finger to move up (−5 px per move); a
        // lower index needs it to move down.
        float step = index > wheel.getCurrentItem() ? -5 : 5;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Each move is stamped 50 ms later. It stops as soon as the wheel shows the target index,
        // or after 5000 moves.
        for (int k = 0; k < 5000 && wheel.getCurrentItem() != index; k++) {
            t += 50;
            y += step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // The release comes 1000 ms after the last move at the same y, so no movement is reported
        // in that interval.
        t += 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    private static void type(Activity screen, int viewId, String text) {
        ((EditText) screen.findViewById(viewId)).setText(text);
    }

    @Test
    public void createsReminderFromAddBarAndSetsEveryField() throws Exception {
        // start(0) binds any free port and returns it; the property points the app at it.
        System.setProperty("remind.server", "http://127.0.0.1:" + RemindServer.start(0));
        MainActivity main = home();
        main.findViewById(R.id.noticeAddBar).findViewById(R.id.tv_add).performClick();
        // The title input is shown in a popup window, found through the application's shadow.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_title)).setText("Dentist");
        input.findViewById(R.id.tv_ok).performClick();
        DialogSaveNoticeActivity save = summaryFromServer(main);
        assertEquals("Dentist", ((TextView) save.findViewById(R.id.tv_title)).getText().toString());
        EditNoticeActivity edit = open(save, R.id.tv_edit, EditNoticeActivity.class);
        // Saved because every nested open overwrites `request`; it is restored before the editor
        // answers the summary.
        Intent editRequest = request;

        NoticeTitleActivity kind = open(edit, R.id.ll_title, NoticeTitleActivity.class);
        shadowOf((ListView) kind.findViewById(R.id.lv_kinds)).performItemClick(1); // 每天
        answer(kind, edit);

        DialogBirthdayActivity date = open(edit, R.id.ll_birthday, DialogBirthdayActivity.class);
        // Switches the picker to lunar dates before the year wheel is moved.
        date.findViewById(R.id.cb_lunar).performClick();
        WheelView year = date.findViewById(R.id.year);
        spin(year, year.getCurrentItem() + 1);
        // The year label expected is 1901 plus the wheel index; for example, index 100 gives
        // "2001".
        String lunarYear = String.valueOf(1901 + year.getCurrentItem());
        long t = SystemClock.uptimeMillis();
        // A touch 50 px below the window's bottom falls outside it, which closes the picker with
        // its current value.
        date.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, date.getWindow().getDecorView().getHeight() + 50, 0));
        answer(date, edit);

        DialogTimeActivity time = open(edit, R.id.iv_add_time, DialogTimeActivity.class);
        // Hour index 8 and minute index 30 give the "08:30" entry asserted at the end.
        spin((WheelView) time.findViewById(R.id.wheel_hour), 8);
        spin((WheelView) time.findViewById(R.id.wheel_minute), 30);
        time.findViewById(R.id.tv_sure).performClick();
        answer(time, edit);

        DialogIntervalActivity cycle = open(edit, R.id.rl_inteval, DialogIntervalActivity.class);
        // Index 1 on the cycle wheel gives the "每2天" display asserted at the end.
        spin((WheelView) cycle.findViewById(R.id.wheel_view), 1);
        cycle.findViewById(R.id.tv_week_finish).performClick();
        answer(cycle, edit);

        BeforeRemindIntervalActivity before = open(edit, R.id.rl_pre_time, BeforeRemindIntervalActivity.class);
        // Kept because opening the custom screen overwrites `request`; it is restored before the
        // before-screen answers the editor.
        Intent beforeRequest = request;
        ((ListView) before.findViewById(R.id.lv_pre_time)).getChildAt(2).performClick(); // 提前1天
        // The row chosen above and the custom wheels at index 1 together give "提前2小时;1天" in the
        // saved reminder.
        BeforeRemindIntervalCustomActivity custom = open(before, R.id.iv_choose, BeforeRemindIntervalCustomActivity.class);
        spin((WheelView) custom.findViewById(R.id.wheel_time), 1);
        spin((WheelView) custom.findViewById(R.id.wheel_inteval), 1);
        custom.findViewById(R.id.tv_sure).performClick();
        answer(custom, before);
        request = beforeRequest;
        before.findViewById(R.id.iv_back).performClick();
        answer(before, edit);

        RingtoneActivity ring = open(edit, R.id.rl_ling, RingtoneActivity.class);
        // The third bell row is selected first and then confirmed by its use button; the saved
        // music must be the key path of item 2.
        View row = ((ListView) ring.findViewById(R.id.list_bell)).getChildAt(2);
        row.performClick();
        idle();
        row.findViewById(R.id.tv_use).performClick();
        answer(ring, edit);

        EditNameActivity remark = open(edit, R.id.rl_remark, EditNameActivity.class);
        type(remark, R.id.et_edit, "bring the card");
        // Leaving by the back icon returns the typed remark as the screen's result.
        remark.findViewById(R.id.iv_back).performClick();
        answer(remark, edit);

        edit.findViewById(R.id.tv_finish).performClick();
        request = editRequest;
        answer(edit, save);
        // After the editor answers, the summary carries result code 9.
        assertEquals(9, shadowOf(save).getResultCode());
        ReminderEntity saved = DBManager.getReminder(save.getIntent().getStringExtra("uuid"));
        assertEquals("Dentist", saved.getTitle());
        assertTrue(saved.getRemindDate().isLunar());
        assertEquals(lunarYear, saved.getYear());
        assertTrue(saved.getAllTimesSorted().contains("08:30"));
        assertEquals("每2天", saved.getCyclePeriodPickedDisplay());
        assertEquals("提前2小时;1天", saved.getBeforeRemindIntervalListString());
        assertEquals(MusicItem.getAllMusiceItems().get(2).getKeyPath(), saved.getMusic());
        assertEquals("bring the card", saved.getRemark());
    }

    @Test
    public void editsTitleAndTimeFromSummary() {
        DialogSaveNoticeActivity save = summaryOfStoredReminder(home());
        EditNoticeActivity edit = open(save, R.id.tv_edit, EditNoticeActivity.class);
        Intent editRequest = request;

        EditNameActivity title = open(edit, R.id.rl_title, EditNameActivity.class);
        type(title, R.id.et_edit, "Dentist, bring the card");
        title.findViewById(R.id.iv_back).performClick();
        answer(title, edit);

        // The first row of the time list holds the stored 09:00.
        View timeRow = ((ViewGroup) edit.findViewById(R.id.lv_add_time)).getChildAt(0);
        DialogTimeActivity time = open(edit, timeRow.findViewById(R.id.tv_title), DialogTimeActivity.class);
        // Hour index 10 replaces 09:00, so the only saved time is "10:00".
        spin((WheelView) time.findViewById(R.id.wheel_hour), 10);
        time.findViewById(R.id.tv_sure).performClick();
        answer(time, edit);

        edit.findViewById(R.id.tv_finish).performClick();
        request = editRequest;
        answer(edit, save);
        ReminderEntity saved = DBManager.getReminder(save.getIntent().getStringExtra("uuid"));
        assertEquals("Dentist, bring the card", saved.getTitle());
        assertEquals(Arrays.asList("10:00"), saved.getAllTimesSorted());
    }

    @Test
    public void refusesAnEmptyTitle() {
        MainActivity main = home();
        main.findViewById(R.id.noticeAddBar).findViewById(R.id.tv_add).performClick();
        PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // OK with an empty title only shows a toast and starts no screen.
        input.getContentView().findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入提醒内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Dismissed so the popup does not stay over the screens opened next.
        input.dismiss();

        DialogSaveNoticeActivity save = summaryOfStoredReminder(main);
        EditNoticeActivity edit = open(save, R.id.tv_edit, EditNoticeActivity.class);
        EditNameActivity title = open(edit, R.id.rl_title, EditNameActivity.class);
        // A whitespace-only title: finish must show a toast, keep the editor open and leave the
        // stored title unchanged.
        type(title, R.id.et_edit, "  ");
        title.findViewById(R.id.iv_back).performClick();
        answer(title, edit);
        edit.findViewById(R.id.tv_finish).performClick();

        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("Dentist", DBManager.getReminder(save.getIntent().getStringExtra("uuid")).getTitle());
    }

    @Test
    public void voiceAddsTheSpokenReminderWithThePaidLicence() throws Exception {
        System.setProperty("remind.server", "http://127.0.0.1:" + RemindServer.start(0));
        SpUtil.setHasAuth(1);
        SpUtil.setExpiredTime(new Date(System.currentTimeMillis() + 86400000L));
        MainActivity main = home();
        View bar = main.findViewById(R.id.noticeAddBar);
        // The mic icon switches the add bar to voice input, which exposes the hold-to-talk view.
        bar.findViewById(R.id.iv_huatong).performClick();
        View talk = bar.findViewById(R.id.ll_yuyin);
        long t = SystemClock.uptimeMillis();
        // Press, hold one real second, then release; the up event is stamped 1000 ms after the
        // down.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        Thread.sleep(1000);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        Bundle words = new Bundle();
        words.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Dentist")));
        // The recognizer shadow delivers "Dentist" as the recognition result, which goes to the
        // server to create the reminder.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(words);

        DialogSaveNoticeActivity save = summaryFromServer(main);
        assertEquals("Dentist", ((TextView) save.findViewById(R.id.tv_title)).getText().toString());
        // By the time the summary opens, the reminder is stored and its alarm is set.
        assertEquals("Dentist", DBManager.getReminder(request.getStringExtra("uuid")).getTitle());
        String uuid = request.getStringExtra("uuid");
        assertTrue(TestSupport.alarmUuids().contains(uuid));

        // Deleting from the summary and answering home must remove both the record and its alarm.
        save.findViewById(R.id.iv_delete).performClick();
        answer(save, main);
        assertNull(DBManager.getReminder(uuid));
        assertFalse(TestSupport.alarmUuids().contains(uuid));
    }

    @Test
    public void addMoreFromSummaryAddsASecondReminder() {
        DialogSaveNoticeActivity save = summaryOfStoredReminder(home());
        // tv_add opens the editor blank for a new reminder instead of the stored one.
        EditNoticeActivity edit = open(save, R.id.tv_add, EditNoticeActivity.class);
        Intent editRequest = request;
        assertEquals("", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());

        EditNameActivity name = open(edit, R.id.rl_title, EditNameActivity.class);
        type(name, R.id.et_edit, "Mum");
        name.findViewById(R.id.iv_back).performClick();
        answer(name, edit);
        DialogBirthdayActivity date = open(edit, R.id.ll_birthday, DialogBirthdayActivity.class);
        long t = SystemClock.uptimeMillis();
        // Closes the date picker by an outside touch, keeping its default date.
        date.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, date.getWindow().getDecorView().getHeight() + 50, 0));
        answer(date, edit);

        edit.findViewById(R.id.tv_finish).performClick();
        request = editRequest;
        answer(edit, save);
        // Two records must exist: the stored one plus the new one, whose uuid the editor's result
        // intent carries.
        assertEquals(2, DBManager.getAllReminders().size());
        ReminderEntity added = DBManager.getReminder(shadowOf(edit).getResultIntent().getStringExtra("uuid"));
        assertEquals("Mum", added.getTitle());
        assertEquals(1, added.getKind());
    }

    @Test
    public void dateWheelKeepsTheDayWithinTheMonthWhenTheMonthIsShortened() {
        MainActivity main = home();
        // Starts at 31 January 2023, a date whose day does not exist in February.
        RemindDate birthday = new RemindDate();
        birthday.setKnowYear(true);
        birthday.setYear("2023");
        birthday.setMonth("1");
        birthday.setDay("31");
        DialogBirthdayActivity.showActivity(main, 0, 1, birthday);
        request = shadowOf(main).getNextStartedActivity();
        DialogBirthdayActivity date = Robolectric.buildActivity(DialogBirthdayActivity.class, request).setup().get();

        // Month index 1 is February. Since 2023 is not a leap year, the day must be clamped from
        // 31 to 28.
        spin((WheelView) date.findViewById(R.id.month), 1); // 2月
        long t = SystemClock.uptimeMillis();
        date.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, date.getWindow().getDecorView().getHeight() + 50, 0));
        idle();
        assertTrue(date.isFinishing());
        RemindDate picked = shadowOf(date).getResultIntent().getParcelableExtra(Constant.REMINDDATE);
        assertEquals("2", picked.getMonth());
        assertEquals("28", picked.getDay());
    }

    @Test
    public void editorClosesWhenItsReminderIsGone() {
        DialogSaveNoticeActivity save = summaryOfStoredReminder(home());
        open(save, R.id.tv_edit, EditNoticeActivity.class);
        // Deletes the record while an editor for it was opened, then builds a new editor from the
        // same intent.
        DBManager.deleteReminder(save.getIntent().getStringExtra("uuid"));

        // opened again for the deleted reminder, the editor closes in onCreate (no onResume follows)
        EditNoticeActivity edit = Robolectric.buildActivity(EditNoticeActivity.class, request).create().get();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void getUpAlarmIsSetForTheCheckedDays() {
        DialogSaveNoticeActivity save = summaryOfStoredReminder(home());
        EditNoticeActivity edit = open(save, R.id.tv_edit, EditNoticeActivity.class);
        Intent editRequest = request;
        NoticeTitleActivity kind = open(edit, R.id.ll_title, NoticeTitleActivity.class);
        // Item 8 is the get-up alarm kind, which shows the weekday toggles used below.
        shadowOf((ListView) kind.findViewById(R.id.lv_kinds)).performItemClick(8); // 起床闹钟
        answer(kind, edit);
        edit.findViewById(R.id.tv_one).performClick(); // 二 to 六
        edit.findViewById(R.id.tv_six).performClick();
        View timeRow = ((ViewGroup) edit.findViewById(R.id.lv_add_time)).getChildAt(0);
        DialogTimeActivity time = open(edit, timeRow.findViewById(R.id.tv_title), DialogTimeActivity.class);
        // Hour 6 and minute 15 give the 06:15 checked on every alarm.
        spin((WheelView) time.findViewById(R.id.wheel_hour), 6);
        spin((WheelView) time.findViewById(R.id.wheel_minute), 15);
        time.findViewById(R.id.tv_sure).performClick();
        answer(time, edit);

        edit.findViewById(R.id.tv_finish).performClick();
        request = editRequest;
        answer(edit, save);
        ReminderEntity saved = DBManager.getReminder(save.getIntent().getStringExtra("uuid"));
        List<Integer> days = new ArrayList<>();
        saved.getAlarmClockWeekDayList().forEach(d -> days.add(d.getDay()));
        // The expected days are the Calendar constants TUESDAY (3) through SATURDAY (7).
        assertEquals(Arrays.asList(3, 4, 5, 6, 7), days);
        // Expected first alarm: today at 06:15:00.000, moved forward a day while it is past or
        // falls on Sunday (1) or Monday (2). For example, on a Monday at 07:00 it becomes Tuesday
        // 06:15.
        Calendar next = Calendar.getInstance();
        next.set(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH), 6, 15, 0);
        next.set(Calendar.MILLISECOND, 0);
        while (next.getTimeInMillis() <= System.currentTimeMillis() || next.get(Calendar.DAY_OF_WEEK) < Calendar.TUESDAY) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(next.getTime(), saved.getRemindCalculator().getNextRemindTime(null));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) save.getSystemService(Context.ALARM_SERVICE));
        // The earliest scheduled alarm must be exactly that time.
        assertEquals(next.getTimeInMillis(), alarms.peekNextScheduledAlarm().triggerAtTime);
        // Every scheduled alarm must fall on Tuesday to Saturday at 06:15.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            next.setTimeInMillis(alarm.triggerAtTime);
            assertTrue(next.getTime().toString(), next.get(Calendar.DAY_OF_WEEK) >= Calendar.TUESDAY
                    && next.get(Calendar.HOUR_OF_DAY) == 6 && next.get(Calendar.MINUTE) == 15);
        }
    }
}
