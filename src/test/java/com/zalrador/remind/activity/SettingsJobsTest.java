/*
 * Drives the settings, batch settings, "not receiving reminders?" and More screens: each test
 * builds the home screen, clicks an entry, builds the screen it started and then checks labels,
 * stored reminders or intents sent out. Screens opened from one another are linked by hand: the
 * started intent is read from the caller's shadow, built into a new activity, and any result is
 * handed back with receiveResult. batchSet chains a batch list, a chooser screen and a confirm
 * dialog in the order the app expects.
 */
package com.zalrador.remind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.notice.MusicItem;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindAlarmRingtone;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.views.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.function.Consumer;

/** The jobs of the settings, batch settings, "not receiving reminders?" and "more" screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Home screen built by the latest openFromHome call.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        SpUtil.setGuideShown();
    }

    /** Starts the home screen, clicks one of its entries and opens the screen it starts. */
    private <T extends Activity> T openFromHome(int entryId, Class<T> screen) {
        // Queued start-up intents are drained first, so the intent read after the click is the one
        // the entry started.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        click(main, entryId);
        return open(main, screen);
    }

    /** Clicks a view and lets the main looper run (ButterKnife lets the next click through then). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the looper after each click lets posted work finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the given activity just started. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Removes the intent from the queue, so each started screen can be opened once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Taps the first row of a batch list, lets the user choose in the screen it opens, returns the
     * choice to the batch screen and confirms the batch change.
     */
    private static <T extends Activity> void batchSet(BatchSettingsActivity batch, ListView list, Class<T> chooser, Consumer<T> user) {
        // Row 0 is the birthday row in each batch list.
        list.performItemClick(null, 0, 0);
        // Peeked rather than taken: open() still needs to take it, and receiveResult needs the
        // same intent to match the request.
        Intent started = shadowOf(batch).peekNextStartedActivity();
        T screen = open(batch, chooser);
        user.accept(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the chooser's result to the batch screen, which then asks for confirmation;
        // confirming writes the change to every reminder of the row.
        shadowOf(batch).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).tvConfirm.performClick();
    }

    private static String detail(Activity activity, int cellId) {
        return ((TextView) activity.findViewById(cellId).findViewById(R.id.tv_list_cell_detail)).getText().toString();
    }

    @Test
    public void batchSetsRingtoneTimeAndAdvanceNoticeOfAllBirthdays() {
        // Two birthdays a month ahead at 09:00, all values the batch changes later replace.
        for (String name : new String[]{"张三", "李四"}) {
            ReminderEntity r = new ReminderEntity();
            r.setKind(1);
            r.setTitle(name + "的生日");
            r.setSolarDate(new Date(System.currentTimeMillis() + 30L * 86400000));
            r.setTime("09:00");
            DBManager.saveReminder(r);
        }
        SettingsRemindActivity settings = openFromHome(R.id.layout_time, SettingsRemindActivity.class);
        click(settings, R.id.lc_batch);
        BatchSettingsActivity batch = open(settings, BatchSettingsActivity.class);

        // the birthday row is the first of each list
        batchSet(batch, batch.lv_ringtone, RingtoneActivity.class, ringtone -> ringtone.mainListView.getAdapter()
                .getView(2, null, ringtone.mainListView).findViewById(R.id.tv_use).performClick());
        batchSet(batch, batch.lv_remind_time, DialogTimeActivity.class, time -> {
            // Wheel items 7 and 30 give the stored time "07:30".
            time.wheelHour.setCurrentItem(7);
            time.wheelMinute.setCurrentItem(30);
            time.tvSure.performClick();
        });
        // the birthdays have no advance notice, so the chooser starts with none ticked
        batchSet(batch, batch.lv_before, BeforeRemindIntervalActivity.class, before -> {
            // Ticking row 0 gives "提前15分钟".
            before.lvPreTime.getAdapter().getView(0, null, before.lvPreTime).performClick();
            // Going back closes the chooser with its ticked choice as the result.
            click(before, R.id.iv_back);
        });

        DBManager.removeCache();
        // Both birthdays were changed by one batch step each.
        assertEquals(2, DBManager.getAllReminders().size());
        for (ReminderEntity r : DBManager.getAllReminders()) {
            assertEquals(MusicItem.getAllMusiceItems().get(2).getKeyPath(), r.getMusic());
            assertEquals("07:30", r.getTime());
            assertEquals("提前15分钟", r.getBeforeRemindIntervalList().getDisplayString());
        }
    }

    @Test
    public void repeatSettingIsUsedByTheAlarmRingtone() throws Exception {
        SettingsRemindActivity settings = openFromHome(R.id.layout_time, SettingsRemindActivity.class);
        click(settings, R.id.lc_common_repeat);
        // Item 1 of the dialog is the two-rings choice, shown afterwards as the cell detail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 响铃2次
        assertEquals(RemindEnum.CommonRemindRepeatType.Times2.getDisplayName(), detail(settings, R.id.lc_common_repeat));

        ReminderEntity reminder = new ReminderEntity();
        reminder.setKind(5);
        reminder.setTitle("开会");
        // A ringtone for a new reminder built from the settings screen picks up the repeat setting
        // just chosen.
        RemindAlarmRingtone ringtone = new RemindAlarmRingtone(false, settings, reminder);
        ringtone.start();
        ringtone.stopAll();
        // playTimes is private, so it is read by reflection; 2 matches the Times2 choice.
        Field playTimes = RemindAlarmRingtone.class.getDeclaredField("playTimes");
        playTimes.setAccessible(true);
        assertEquals(2, playTimes.getInt(ringtone));
    }

    @Test
    public void notReceivingRemindersShowsStatesAndGuides() {
        SettingsNoRemindActivity help = openFromHome(R.id.layout_no_remind, SettingsNoRemindActivity.class);
        // Starting states as the shadowed system reports them.
        assertEquals("未忽略", detail(help, R.id.lc_ignore_battery));
        assertEquals("已打开", detail(help, R.id.lc_open_notification));

        // the user exempts the app from battery optimisation in the system screen and comes back
        click(help, R.id.lc_ignore_battery);
        Intent system = shadowOf(help).getNextStartedActivity();
        // The cell sends the user to the system's battery optimisation request.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, system.getAction());
        // Stands in for the user's choice in the system screen before the result is returned.
        shadowOf((PowerManager) help.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(help.getPackageName(), true);
        shadowOf(help).receiveResult(system, Activity.RESULT_OK, null);
        // The cell re-reads the state when the result comes back.
        assertEquals("已忽略", detail(help, R.id.lc_ignore_battery));

        int[] cells = {R.id.lc_360_settings, R.id.lc_qq_settings, R.id.lc_system_settings};
        // Same order as cells: each cell opens the guide of the same index.
        int[] guides = {R.string.screens_help_360, R.string.screens_help_qq, R.string.screens_help_system};
        for (int i = 0; i < cells.length; i++) {
            click(help, cells[i]);
            SettingsRemindHelpActivity guide = open(help, SettingsRemindHelpActivity.class);
            assertEquals(guide.getString(guides[i]), guide.tvHelp.getText().toString());
        }
    }

    @Test
    public void moreOpensCompletedRecycleAboutAndFeedback() {
        SpUtil.setHasAuth(1); // a paid user: completed reminders are a Pro feature
        SpUtil.setExpiredTime(new Date(System.currentTimeMillis() + 86400000L));
        MoreActivity more = openFromHome(R.id.layout_more, MoreActivity.class);

        // Each open() takes the intent of the click before it, so the clicks and opens must
        // alternate.
        click(more, R.id.rl_complete);
        open(more, CompletedRemindActivity.class);
        click(more, R.id.rl_recycle);
        open(more, RecycleActivity.class);
        click(more, R.id.rl_about);
        AboutActivity about = open(more, AboutActivity.class);
        assertEquals("Version:1.0", about.tvVersion.getText().toString());

        click(more, R.id.rl_advice);
        // Feedback starts a chooser that wraps the mail intent under EXTRA_INTENT.
        Intent chooser = shadowOf(more).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail body carries the app version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version:1.0"));
    }

    @Test
    public void logListsTheAlarmRecordsOfASavedAndFiredReminder() throws Exception {
        ReminderEntity reminder = new ReminderEntity();
        reminder.setKind(1);
        reminder.setTitle("小明");
        reminder.setSolarDate("1990-06-15");
        reminder.setTime("10:00");
        reminder.setRemindOrNot(true);
        DBManager.saveReminder(reminder);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditNoticeActivity.class).putExtra("uuid", reminder.getUuid());
        // Finishing the edit screen saves the reminder and schedules its alarm.
        click(Robolectric.buildActivity(EditNoticeActivity.class, edit).setup().get(), R.id.tv_finish);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Sending the scheduled PendingIntent fires the alarm at once; idling lets its handler
        // finish and write the log.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        MoreActivity more = openFromHome(R.id.layout_more, MoreActivity.class);
        click(more, R.id.rl_log);
        String log = open(more, LogActivity.class).tvLog.getText().toString();
        // The log message is passed so a failure shows the whole log.
        assertTrue(log, log.contains("mode=Receive, uuid=" + reminder.getUuid() + ", title=小明"));
    }

    @Test
    public void autoBackupStaysOffWithoutPro() {
        MoreActivity more = openFromHome(R.id.layout_more, MoreActivity.class);
        Switch autoBackup = (Switch) more.findViewById(R.id.auto_switch);
        // Turning the switch on without Pro gets undone once the looper runs.
        autoBackup.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(autoBackup.isChecked());
        // The stored auto-backup flag stays off as well.
        assertFalse(SpUtil.getAutoBackUp());
        // not logged in: the user is sent to log in before buying
        assertEquals(LoginActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
