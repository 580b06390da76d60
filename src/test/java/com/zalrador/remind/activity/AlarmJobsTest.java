/*
 * Covers one reminder's alarm from scheduling to confirmation, plus the sleep reminder and the
 * ring screen. setUp saves a single reminder straight into the database; saveInEditor schedules it
 * by saving it again in EditNoticeActivity, and fire sends the alarm's PendingIntent and builds
 * the screen that the receiver started. Expected trigger times come from the stored reminder's own
 * calculator, not from hard-coded dates. ShadowMediaPlayer is set up so every tone plays as a 1 s
 * sound, and each player the app creates is collected for the tests to check.
 */
package com.zalrador.remind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.TestSupport;
import com.zalrador.remind.bean.notice.BeforeRemindInterval;
import com.zalrador.remind.bean.notice.BeforeRemindIntervalList;
import com.zalrador.remind.ring.RingActivity;
import com.zalrador.remind.ring.RingService;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** A reminder's alarm: set when the reminder is saved, fired to AlarmReceiver, confirmed on the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {

    private Context app;
    private ShadowAlarmManager alarms;
    private ReminderEntity reminder;
    /**
     * setUp's create listener fills this list in creation order, so players.get(0) is the first
     * tone played and the last element is the newest.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The shadow makes scheduled alarms readable and lets a test send their PendingIntents.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Every asset plays as a 1 s sound; the players made are kept to look at.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A reminder with its year known and reminding switched on, at 1990-06-15 10:00. Saving it
        // through DBManager alone does not give the tests an alarm to read. They get one by saving
        // again in the editor.
        reminder = new ReminderEntity();
        reminder.setKind(1);
        reminder.setTitle("小明");
        reminder.setSolarDate("1990-06-15");
        reminder.setTime("10:00");
        reminder.setKnowYear(true);
        reminder.setRemindOrNot(true);
        DBManager.saveReminder(reminder);
    }

    /** Saves the reminder in its editor (as the detail screen opens it) and returns the first alarm. */
    private ShadowAlarmManager.ScheduledAlarm saveInEditor() {
        // The editor finds the reminder by its uuid extra.
        Intent intent = new Intent(app, EditNoticeActivity.class).putExtra("uuid", reminder.getUuid());
        EditNoticeActivity editor = Robolectric.buildActivity(EditNoticeActivity.class, intent).setup().get();
        editor.findViewById(R.id.tv_finish).performClick();
        // Runs what the save posted to the main looper before the alarm is read.
        shadowOf(Looper.getMainLooper()).idle();
        // peek returns the earliest scheduled alarm, or null when none is set.
        return alarms.peekNextScheduledAlarm();
    }

    /** Delivers the alarm's broadcast to the app and opens the screen it starts. */
    private ActivityController<RemindAlarmDetailActivity> fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // send() delivers the stored broadcast to the app's receiver.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.peekNextScheduledAlarm()); // the receiver cleared the fired alarm
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RemindAlarmDetailActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the intent that the receiver started, so it gets the reminder's
        // extras. The looper is idled again for what the screen posts on start.
        ActivityController<RemindAlarmDetailActivity> screen = Robolectric.buildActivity(RemindAlarmDetailActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private ShadowAlarmManager.ScheduledAlarm sleepAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The sleep alarm is recognised by its notification_issleep extra. Other alarms are
            // identified by their uuid.
            if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("notification_issleep", false)) {
                return alarm;
            }
        }
        return null;
    }

    private Date nextTimeFromCalculator() {
        // The stored reminder is read again so its calculator reflects the saved state. The
        // expected time is the next remind time after the later of its skip and complete times.
        ReminderEntity stored = DBManager.getReminder(reminder.getUuid());
        return stored.getRemindCalculator().getNextRemindTime(stored.getRemindCalculator().getLaterTimeInSkipAndComplete());
    }

    @Test
    public void savingSchedulesTheAlarmAtTheCalculatorsTime() {
        ShadowAlarmManager.ScheduledAlarm alarm = saveInEditor();

        assertNotNull(alarm);
        // RTC_WAKEUP means wall-clock time that wakes the device, matching a trigger time compared
        // to Date.getTime().
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(nextTimeFromCalculator().getTime(), alarm.triggerAtTime);
        assertEquals(reminder.getUuid(), shadowOf(alarm.operation).getSavedIntent().getStringExtra("uuid"));
    }

    @Test
    public void firingShowsTheNotificationAndTheAlarmScreen() throws Exception {
        RemindAlarmDetailActivity screen = fire(saveInEditor()).get();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted, on the remind_you channel, and the channel itself
        // must exist too.
        assertEquals(1, posted.size());
        assertEquals("remind_you", posted.get(0).getChannelId());
        assertNotNull(manager.getNotificationChannel("remind_you"));
        assertEquals("生日:小明", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("小明", ((TextView) screen.findViewById(R.id.detail_name)).getText().toString());
        // One player is created for the alarm, and it is still playing while the screen is open.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void confirmingMarksItReadStopsTheToneAndSchedulesTheNextOne() throws Exception {
        ActivityController<RemindAlarmDetailActivity> controller = fire(saveInEditor());
        RemindAlarmDetailActivity screen = controller.get();

        // Back does not close the screen at once. It opens a confirmation dialog, and its OK
        // button finishes the screen.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(screen.isFinishing());
        // The screen is driven on to destroy, so its teardown runs before the tone and the next
        // alarm are checked.
        controller.pause().stop().destroy();

        Date read = DBManager.getReminder(reminder.getUuid()).getLastReadedTime();
        // The last-read time must lie within 5 s of now, i.e. set by the confirmation.
        assertTrue(Math.abs(read.getTime() - System.currentTimeMillis()) < 5000);
        assertEquals(RemindAlarmDetailActivity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(players.get(0).isPlaying());
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // The new alarm follows the calculator's time as read after the confirmation.
        assertEquals(nextTimeFromCalculator().getTime(), next.triggerAtTime);
        assertEquals(reminder.getUuid(), shadowOf(next.operation).getSavedIntent().getStringExtra("uuid"));
    }

    @Test
    public void sleepAlarmPostsTheBedtimeNotificationAndSetsTheNextOne() throws Exception {
        SettingsSleepRemindActivity settings = Robolectric.buildActivity(SettingsSleepRemindActivity.class).setup().get();
        settings.findViewById(R.id.sw_sleep_open).performClick(); // off
        settings.findViewById(R.id.sw_sleep_open).performClick(); // on again at 22:00: alarms are set anew
        // Switching the reminder on starts NotificationService, and running it is what sets the
        // sleep alarm.
        TestSupport.runNotificationService();
        ShadowAlarmManager.ScheduledAlarm alarm = sleepAlarm();
        // getHours works in the default time zone, so the alarm is at 22 local time.
        assertEquals(22, new Date(alarm.triggerAtTime).getHours());

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("remind_foreground")); // the service's own notification
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The bedtime notification is the last one posted. The service's own notification comes
        // earlier in the list.
        Notification bedtime = posted.get(posted.size() - 1);
        assertEquals("该上床睡觉了(如需关闭，可到设置界面中修改)", bedtime.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SettingsSleepRemindActivity.class.getName(), shadowOf(bedtime.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(players.get(players.size() - 1).isPlaying());
        // The sleep alarm found after firing still has the trigger time of the one fired.
        assertEquals(alarm.triggerAtTime, sleepAlarm().triggerAtTime);
    }

    @Test
    public void upcomingAlarmsAreSetThoughManyEarlyRemindersHavePassed() throws Exception {
        // The birthday falls two days from now at 10:00:00.000. Calendar rolls the month over, so
        // on 30 June it gives 2 July.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.DAY_OF_MONTH, 2);
        birthday.set(Calendar.HOUR_OF_DAY, 10);
        birthday.set(Calendar.MINUTE, 0);
        birthday.set(Calendar.SECOND, 0);
        birthday.set(Calendar.MILLISECOND, 0);
        // Only "-MM-dd" is kept: for 3 June this gives "-06-03", and every friend gets solar date
        // 1992-06-03.
        String born = new SimpleDateFormat("-MM-dd").format(birthday.getTime());
        BeforeRemindIntervalList weekAhead = new BeforeRemindIntervalList();
        weekAhead.addInterval(BeforeRemindInterval.TYPE_DAY, 7); // already past
        // 21 reminders, each with an early reminder seven days ahead that has already passed, all
        // on the same birthday.
        for (int i = 0; i < 21; i++) {
            ReminderEntity friend = new ReminderEntity();
            friend.setKind(1);
            friend.setTitle("同学" + i);
            friend.setSolarDate("1992" + born);
            friend.setTime("10:00");
            friend.setKnowYear(true);
            friend.setRemindOrNot(true);
            friend.setBeforeRemindIntervalList(weekAhead);
            DBManager.saveReminder(friend);
        }

        // Building MainActivity starts NotificationService, which runNotificationService then runs
        // until the alarms are set.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.runNotificationService();

        // At least one alarm must fire at the birthday itself, though each early reminder has
        // passed.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.triggerAtTime == birthday.getTimeInMillis()));
    }

    @Test
    public void ringScreenPlaysTheFestivalToneMarksTheReminderReadAndStopsWhenClosed() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music volume is read before the ring screen opens, to check that the screen changes
        // it and then restores it.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        RingService service = Robolectric.buildService(RingService.class).create().get();
        // Binding is wired up by hand so that RingActivity's bindService receives this service's
        // binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, RingService.class), service.binder);
        Intent intent = new Intent(app, RingActivity.class).putExtra("uuid", reminder.getUuid());
        ActivityController<RingActivity> ring = Robolectric.buildActivity(RingActivity.class, intent).setup();

        // Opening the ring screen alone marks the reminder as read.
        assertTrue(DBManager.getReminder(reminder.getUuid()).isRead());
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertNotEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Closing the screen stops the tone and puts the music volume back to the value read
        // before.
        ring.pause().stop().destroy();
        assertFalse(players.get(0).isPlaying());
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
