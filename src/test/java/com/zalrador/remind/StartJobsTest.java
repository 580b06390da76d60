/*
 * Each test saves reminders straight into DBManager, starts MainActivity with Robolectric, and
 * drives its screens through clicks, popup menus and started intents. Screens that MainActivity
 * opens are not launched by the framework: started() takes their intents from the activity's
 * queue, the test builds them itself, and results are passed back with receiveResult. Loading runs
 * on worker threads, so every check of the list first goes through waitFor, which idles the main
 * looper between real sleeps. The app reads the server address from a system property; only the
 * add-bar tests start RemindServer, and tearDown stops it and clears the property after every
 * test.
 */
package com.zalrador.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zalrador.remind.activity.DialogSaveNoticeActivity;
import com.zalrador.remind.activity.GuideActivity;
import com.zalrador.remind.activity.MainActivity;
import com.zalrador.remind.activity.SetPwdActivity;
import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start: first-run guide, the home list and its add bar, row menu and drawer, and the
 * app lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartJobsTest {

    @After
    public void tearDown() {
        // Clearing the property after each test means a later test that starts no server does not
        // inherit the address of one that is already stopped.
        RemindServer.stop();
        System.clearProperty(OkHttpClientManager.SERVER_PROPERTY);
    }

    @Test
    public void firstRunShowsGuideThenHomeWithGroupedCountedRemindersAndToday() throws Exception {
        // The three due dates are 3, 60 and -2 days from today. The first lands under the
        // within-a-week header, the second under the later header, and the past one is kept out of
        // the list but counted under the ended header. That is why the total shows 2.
        save("Dentist", 3);
        save("Mum's birthday", 60);
        save("Old meeting", -2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent guideIntent = started(main, GuideActivity.class);
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup();
        click(guide.get().findViewById(R.id.tv_skip));
        assertTrue(guide.get().isFinishing());
        // Skipping only finishes the guide; the flag is set only once the guide is destroyed,
        // which the next assertion checks.
        assertFalse(SpUtil.hasShowGuide());
        guide.pause().stop().destroy();
        assertTrue(SpUtil.hasShowGuide());
        // MainActivity is handed the guide's cancelled result, just as if the guide had returned
        // to it.
        shadowOf(main).receiveResult(guideIntent, Activity.RESULT_CANCELED, null);

        waitFor(() -> shown(main).contains("Mum's birthday"));
        List<String> texts = shown(main);
        assertTrue(texts.toString(), texts.indexOf("一周内(1)") < texts.indexOf("Dentist"));
        assertTrue(texts.toString(), texts.indexOf("Dentist") < texts.indexOf("一月后(1)"));
        assertTrue(texts.toString(), texts.indexOf("一月后(1)") < texts.indexOf("Mum's birthday"));
        assertFalse(texts.contains("Old meeting"));
        assertTrue(texts.contains("搜索|总数:2"));
        assertTrue(texts.contains("已结束(1)"));
        // tv_new shows today's date, formatted as year, month and day with their Chinese unit
        // characters.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(main, R.id.tv_new));
        assertTrue(text(main, R.id.tv_old), text(main, R.id.tv_old).matches(".\\(..\\)年.+月.+"));
    }

    @Test
    public void launchSetsTheAlarmsOfSavedRemindersAndTheSleepReminder() throws Exception {
        String uuid = save("Dentist", 3).getUuid();
        startHome();

        TestSupport.runNotificationService();

        // After the notification service runs, the alarm uuids include both the saved reminder's
        // uuid and "sleep".
        assertTrue(TestSupport.alarmUuids().toString(), TestSupport.alarmUuids().containsAll(Arrays.asList(uuid, "sleep")));
    }

    @Test
    public void reminderDueWithinTheHourCountsDownOnHome() throws Exception {
        // The reminder is due 30 minutes from now (30 × 60000 ms) and is set to that clock time,
        // so the home row shows a running countdown.
        Date at = new Date(System.currentTimeMillis() + 30 * 60000L);
        ReminderEntity soon = new ReminderEntity();
        soon.setTitle("Dentist");
        soon.setKind(5);
        soon.setSolarDate(at);
        soon.setTime(new SimpleDateFormat("HH:mm").format(at));
        DBManager.saveReminder(soon);
        MainActivity main = startHome();
        String before = text(main.findViewById(R.id.list_notice), R.id.tv_left_time);

        // Sleeping 1.1 s moves the wall clock past a full second, and idling the looper for 1 s
        // runs the next tick, so the text read afterwards reflects the later time.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNotEquals(before, text(main.findViewById(R.id.list_notice), R.id.tv_left_time));
    }

    @Test
    public void addBarAddsTypedReminderToTheList() throws Exception {
        // The server is started and its address set before home starts, so the add made below runs
        // against it.
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:" + RemindServer.start(0));
        MainActivity main = startHome();

        Intent saved = addTyped(main, "Call the plumber");
        // MainActivity is delivered RESULT_OK for the summary's intent without the summary screen
        // being run; the list then shows the new title.
        shadowOf(main).receiveResult(saved, Activity.RESULT_OK, null);
        waitFor(() -> shown(main).contains("Call the plumber"));
    }

    @Test
    public void summaryDeleteIconRemovesTheAddedReminder() throws Exception {
        save("Dentist", 3);
        System.setProperty(OkHttpClientManager.SERVER_PROPERTY, "http://127.0.0.1:" + RemindServer.start(0));
        MainActivity main = startHome();
        Intent saved = addTyped(main, "Call the plumber");
        // The summary screen is built from the intent MainActivity started, so it refers to the
        // reminder that was just added.
        DialogSaveNoticeActivity summary = Robolectric.buildActivity(DialogSaveNoticeActivity.class, saved).setup().get();

        click(summary.findViewById(R.id.iv_delete));
        // Whatever result code the summary set when its delete icon was clicked is passed back to
        // MainActivity.
        shadowOf(main).receiveResult(saved, shadowOf(summary).getResultCode(), null);

        // The summary intent's "uuid" extra names the added reminder, and after the delete that
        // reminder is no longer in the database.
        assertNull(DBManager.getReminder(saved.getStringExtra("uuid")));
        waitFor(() -> shown(main).contains("Dentist"));
        assertFalse(shown(main).contains("Call the plumber"));
    }

    @Test
    public void rowMenuDeletesReminder() throws Exception {
        save("Dentist", 3);
        String uuid = save("Mum's birthday", 60).getUuid();
        MainActivity main = startHome();

        chooseInRowMenu(main, "Mum's birthday", 2);

        assertNull(DBManager.getReminder(uuid));
        waitFor(() -> !shown(main).contains("Mum's birthday"));
        assertTrue(shown(main).contains("Dentist"));
    }

    @Test
    public void rowMenuPinsReminderToTheTop() throws Exception {
        save("Dentist", 3);
        String uuid = save("Mum's birthday", 60).getUuid();
        MainActivity main = startHome();

        chooseInRowMenu(main, "Mum's birthday", 1);

        // Pinning is written to the database at once, and the home list then adds a pinned header
        // with a count of 1 above the pinned row, ahead of the earlier-due Dentist.
        assertTrue(DBManager.getReminder(uuid).isTop());
        waitFor(() -> shown(main).contains("置顶(1)"));
        List<String> texts = shown(main);
        assertTrue(texts.toString(), texts.indexOf("置顶(1)") < texts.indexOf("Mum's birthday"));
        assertTrue(texts.toString(), texts.indexOf("Mum's birthday") < texts.indexOf("Dentist"));
    }

    @Test
    public void menuButtonOpensLeftDrawer() throws Exception {
        MainActivity main = startHome();
        // The drawer starts GONE and the menu button makes it VISIBLE.
        assertEquals(View.GONE, main.findViewById(R.id.layout_left).getVisibility());

        click(main.findViewById(R.id.iv_menu));

        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_left).getVisibility());
        // With no PIN set, the drawer's lock line shows the "not enabled" text.
        assertEquals("未开启", text(main, R.id.tv_is_lock));
    }

    @Test
    public void pinSetTwiceIsAskedOnNextStart() throws Exception {
        MainActivity main = startHome();
        click(main.findViewById(R.id.ll_pwd));
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, started(main, SetPwdActivity.class)).setup().get();
        type(set, "1357");
        // After the first four digits the screen asks for the PIN again and stays open.
        assertEquals("请再输入一次", text(set, R.id.tv_tips));
        type(set, "1357");
        assertTrue(set.isFinishing());
        assertEquals("1357", SpUtil.getLockPwd());

        // This is a fresh MainActivity with the PIN now stored, and the lock screen it opens hides
        // its back button.
        SetPwdActivity lock = startLockScreen();
        assertEquals(View.GONE, lock.findViewById(R.id.iv_back).getVisibility());
        type(lock, "1357");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        SpUtil.setLockPwd("1357");
        SetPwdActivity lock = startLockScreen();

        // A wrong PIN keeps the lock screen open and shows the "wrong password" text.
        type(lock, "2468");

        assertFalse(lock.isFinishing());
        assertEquals("密码错误", text(lock, R.id.tv_tips));
    }

    @Test
    public void pinTypedDifferentlyIsNotSet() throws Exception {
        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        type(set, "1357");
        // The second entry differs only in its last digit; the screen stays open, shows the
        // mismatch text, and no PIN is stored.
        type(set, "1358");

        assertFalse(set.isFinishing());
        assertEquals("两次密码不一致,请重新输入", text(set, R.id.tv_tips));
        assertEquals("", SpUtil.getLockPwd());
    }

    /** A one-time reminder (kind 5) due the given number of days from now, saved as the app saves one. */
    private static ReminderEntity save(String title, int days) {
        Calendar due = Calendar.getInstance();
        // A negative number of days moves the date into the past; -2 gives a reminder that was due
        // two days ago.
        due.add(Calendar.DAY_OF_MONTH, days);
        ReminderEntity reminder = new ReminderEntity();
        reminder.setTitle(title);
        reminder.setKind(5);
        reminder.setSolarDate(due.getTime());
        DBManager.saveReminder(reminder);
        return reminder;
    }

    /** Types the title into the add bar's input and sends it: the summary opened for the saved reminder. */
    private static Intent addTyped(MainActivity main, String title) throws Exception {
        // The count is taken before adding, so the wait below ends only when exactly one reminder
        // has been added.
        int count = DBManager.getAllReminders().size();
        click(main.findViewById(R.id.tv_add));
        // The add bar's input is the most recently shown popup window, and the title field and OK
        // button are looked up inside its content view.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_title)).setText(title);
        click(input.findViewById(R.id.tv_ok));
        waitFor(() -> DBManager.getAllReminders().size() == count + 1);
        // The intent that opens the summary is what this returns, and it carries the new
        // reminder's uuid.
        return started(main, DialogSaveNoticeActivity.class);
    }

    /** Starts the home screen after the guide was shown, once its list has loaded. */
    private static MainActivity startHome() throws Exception {
        SpUtil.setGuideShown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home counts as loaded once either the empty view is shown or the search bar's text
        // begins with its "搜索|" prefix, which is followed by the count.
        waitFor(() -> main.findViewById(R.id.ll_noview).getVisibility() == View.VISIBLE
                || text(main, R.id.tv_search).startsWith("搜索|"));
        return main;
    }

    /** The next start of the app, with the guide shown and a PIN set: the lock screen it opens. */
    private static SetPwdActivity startLockScreen() {
        SpUtil.setGuideShown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // started() skips any other intents MainActivity queued, such as the permission request,
        // and returns the lock screen's intent.
        return Robolectric.buildActivity(SetPwdActivity.class, started(main, SetPwdActivity.class)).setup().get();
    }

    /** Opens the more menu of the reminder's row and chooses the item (1 pin, 2 delete). */
    private static void chooseInRowMenu(MainActivity main, String title, int item) throws Exception {
        waitFor(() -> shown(main).contains(title));
        ViewGroup list = (ViewGroup) main.findViewById(R.id.list_notice);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by the exact text of their name view, and the first row that
            // matches is used.
            if (title.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
                click(row.findViewById(R.id.iv_more));
                PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
                // The listener is called directly with the menu item found by id: 1 pins, 2
                // deletes.
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
                return;
            }
        }
        // This is reached only when the title was shown but no row's name matched it.
        throw new AssertionError(title + " not listed");
    }

    /** Types the digits on the lock screen's key pad (keys 1-9 at 0-8, 0 at 10). */
    private static void type(SetPwdActivity activity, String pin) {
        ViewGroup keyboard = (ViewGroup) activity.findViewById(R.id.keyboard);
        for (char c : pin.toCharArray()) {
            // "1" to "9" map to positions 0 to 8 and "0" maps to 10. The position divided by 3
            // gives the row, and the remainder gives the key within it: "7" is 6, row 2, first
            // key; "0" is 10, row 3, second key.
            int position = c == '0' ? 10 : c - '1';
            ((ViewGroup) keyboard.getChildAt(position / 3)).getChildAt(position % 3).performClick();
        }
    }

    /** The started intent for the screen, skipping others (the permission request). */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        do {
            // Each call removes an intent from the queue, so intents skipped here cannot be read
            // later. Once the queue is empty, the assert fails and names the screen that was
            // expected.
            intent = shadowOf(activity).getNextStartedActivity();
            assertNotNull(screen.getSimpleName() + " not started", intent);
        } while (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Clicks and runs what the click posts (ButterKnife's click listeners re-enable themselves so). */
    private static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted, including re-enabling the listener, so a later
        // click on the same view is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows. */
    private static List<String> shown(Activity activity) {
        return AppStart.visibleTexts(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This polls up to 200 times at 25 ms intervals, about 5 s, and the assert fails if the
        // condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
        // both loads of the start (onCreate and onResume) have bound their list
        for (int i = 0; i < 8; i++) {
            // Eight more idles, about 200 ms, let the second list load of the start finish
            // binding, so a check made right after waitFor sees the final list.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
