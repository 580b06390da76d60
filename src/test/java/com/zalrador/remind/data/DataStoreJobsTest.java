/*
 * Runs the app's storage paths under Robolectric: reminders are saved, reread, updated and deleted
 * through RemindEditHelper and DBManager. Between steps DBManager.removeCache is called, so reads
 * go to the database and not to objects already held in memory. Alarm records, snoozes and search
 * words go through SystemDataDBManager. The recycle bin and the completed history go through
 * FavoriteReminderDBManager. The tests check results by uuid, and the first test also expects to
 * start with an empty reminder table.
 */
package com.zalrador.remind.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zalrador.remind.bean.AlarmRecord;
import com.zalrador.remind.bean.AlarmRecord.AlarmRecordMode;
import com.zalrador.remind.bean.AlarmRecord.AlarmRecordType;
import com.zalrador.remind.dao.FavoriteReminderDBManager;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.CompleteUtil;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindEditHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Reminders saved through DBManager, and the records of SystemDataDBManager (alarms, snoozes,
 * search words) and FavoriteReminderDBManager (recycle bin, completed history), used as the app's
 * screens use them. ActiveAndroid's Application.db is opened at start by the manifest's provider.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreJobsTest {

    /** A one-off reminder as the server sends it (TitleToReminder, backups), without a uuid yet. */
    private static ReminderEntity oneOff(String title) {
        // The date and time are fixed, so each call gives an equal reminder apart from its title.
        // The uuid only exists after a save, because later steps read it with getUuid once the
        // reminder is stored.
        return ReminderEntity.parseJson("{\"kind\":5,\"title\":\"" + title + "\",\"time\":\"09:00\",\"remindOrNot\":true,"
                + "\"date\":{\"calendarType\":0,\"knowYear\":true,\"solarDate\":\"2030-01-01\"}}");
    }

    @Test
    public void savedReminderReadsBackAfterTheCacheIsDroppedAndDeletes() {
        // RemindEditHelper.updateReminder takes an Activity, so a real one is built and set up
        // here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lunar month text "b-6" is stored as given, and the assertion below checks that it
        // comes back unchanged after the round trip.
        ReminderEntity lunar = ReminderEntity.parseJson("{\"kind\":1,\"title\":\"妈妈生日\",\"time\":\"08:30\",\"remindOrNot\":true,"
                + "\"timesExceptFirst\":[\"20:00\"],\"date\":{\"calendarType\":1,\"knowYear\":true,\"solarLunarBothRemind\":true,"
                + "\"lunarDate\":{\"year\":\"1960\",\"month\":\"b-6\",\"day\":\"12\"}}}");
        assertTrue(RemindEditHelper.updateReminder(activity, lunar));
        // The uuid can only be read after updateReminder, because getReminder(uuid) finds the row
        // later.
        String uuid = lunar.getUuid();

        // Dropping the cache makes the next read come from the database, so the assertions check
        // what was stored and not the entity held in memory.
        DBManager.removeCache();
        List<ReminderEntity> all = DBManager.getAllRemindersInCache();
        assertEquals(1, all.size());
        // Comparing toJson output checks every serialized field at once, including the extra 20:00
        // time and the both-calendars flag.
        assertEquals(lunar.toJson(), all.get(0).toJson());
        assertEquals("1960 b-6 12", all.get(0).getYear() + " " + all.get(0).getMonth() + " " + all.get(0).getDay());

        // Saving again updates the same row
        lunar.setTitle("母亲生日");
        // A second save of the same entity keeps its uuid, so the count stays at 1 and only the
        // title changes.
        assertTrue(RemindEditHelper.updateReminder(activity, lunar));
        DBManager.removeCache();
        assertEquals(1, DBManager.getAllRemindersInCache().size());
        assertEquals("母亲生日", DBManager.getReminder(uuid).getTitle());

        // After the delete the row is gone, and getReminder gives null instead of a stale cached
        // copy.
        DBManager.deleteReminder(uuid);
        assertNull(DBManager.getReminder(uuid));
        assertTrue(DBManager.getAllRemindersInCache().isEmpty());
    }

    @Test
    public void anUnknownUuidFindsNothing() {
        // A uuid that was never saved gives null, not an exception.
        assertNull(DBManager.getReminder("no-such-uuid"));
    }

    @Test
    public void systemDataKeepsAlarmRecordsSnoozesAndSearchWords() {
        Context app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // An alarm set (as NotificationSendUtil records it) and then fired (as AlarmReceiver does)
        AlarmRecord record = new AlarmRecord();
        record.setUuid("u1");
        record.setTitle("吃药");
        record.setType(AlarmRecordType.Before);
        record.setCycle("");
        record.setAddTime(now);
        record.setAlarmTime(now + 3600000);
        // The returned row id is what receiveAlarmRecord takes to mark that record as received.
        long id = SystemDataDBManager.getInstance(app).insertAlarmRecord(record);
        SystemDataDBManager.getInstance(app).receiveAlarmRecord((int) id);
        List<AlarmRecord> received = SystemDataDBManager.getInstance(app).queryAlarmRecordByUuid("u1", AlarmRecordMode.Receive);
        assertEquals(1, received.size());
        assertEquals("吃药", received.get(0).getTitle());
        assertEquals(AlarmRecordType.Before, received.get(0).getType());
        assertEquals(now + 3600000, received.get(0).getAlarmTime());
        // Deleting by uuid in Send mode leaves the received record in place, so All still counts
        // one record: the delete filters by mode.
        SystemDataDBManager.getInstance(app).deleteAlarmRecordByUuid("u1", AlarmRecordMode.Send);
        assertEquals(1, SystemDataDBManager.getInstance(app).queryAllAlarmRecord(AlarmRecordMode.All).size());

        // Snoozes: an expired one is dropped when the next is set
        ReminderEntity reminder = oneOff("吃药");
        reminder.setUuid("u1");
        // The first snooze is already a minute old, so setting the second one drops it and only
        // the one ten minutes ahead remains.
        reminder.setRemindLater(app, reminder, now - 60000);
        reminder.setRemindLater(app, reminder, now + 600000);
        assertEquals(1, reminder.getRemindLaters(app).size());
        assertEquals(now + 600000, reminder.getRemindLaters(app).get(0).getTime());
        reminder.deleteRemindLaters(app);
        assertTrue(reminder.getRemindLaters(app).isEmpty());

        // Search history: newest first, each word once
        for (String word : new String[]{"生日", "吃药", "生日"}) {
            // The words go in as 生日, 吃药, 生日. The list read back is [生日, 吃药], so repeating a word
            // moves it to the front instead of adding it twice.
            SystemDataDBManager.getInstance(app).insertSearchWord(word);
        }
        assertEquals(Arrays.asList("生日", "吃药"), SystemDataDBManager.getInstance(app).queryAllSeachWord());
    }

    @Test
    public void recycleBinKeepsADeletedReminderOnceAndRestoresIt() {
        FavoriteReminderDBManager favorites = FavoriteReminderDBManager.getInstance(RuntimeEnvironment.getApplication());
        ReminderEntity reminder = oneOff("交房租");
        // saveReminder gives the reminder its uuid, which the later lookups use.
        DBManager.saveReminder(reminder);
        // As the detail screen deletes: into the bin, then out of the table
        favorites.addDeletedReminder(reminder);
        // Adding the same reminder twice still leaves one entry in the bin, as the size check
        // below shows.
        favorites.addDeletedReminder(reminder);
        DBManager.deleteReminder(reminder.getUuid());

        List<ReminderEntity> bin = favorites.getRecycleReminders();
        assertEquals(1, bin.size());
        // addDeletedReminder stamps a delete time on the copy it keeps.
        assertNotNull(bin.get(0).getDeleteTime());
        // restoreRecycle writes the binned copies back into the reminder table and empties the
        // bin.
        favorites.restoreRecycle(bin);
        assertEquals("交房租", DBManager.getReminder(reminder.getUuid()).getTitle());
        assertTrue(favorites.getRecycleReminders().isEmpty());
    }

    @Test
    public void completedHistoryUndoesACompletionAndBringsBackADeletedReminder() {
        Context app = RuntimeEnvironment.getApplication();
        FavoriteReminderDBManager favorites = FavoriteReminderDBManager.getInstance(app);
        ReminderEntity reminder = oneOff("交房租");
        DBManager.saveReminder(reminder);
        String uuid = reminder.getUuid();
        // As the detail screen marks it complete
        assertTrue(reminder.markComplete(reminder.getRemindCalculator().getNextRemindTime(null)));
        // A copy with the completion time goes into the history; saving afterwards stores the
        // completed state in the reminder table too.
        CompleteUtil.addCompletedByOriginalReminder(app, reminder, null);
        DBManager.saveReminder(reminder);

        List<ReminderEntity> history = favorites.getCompletedReminders(uuid);
        assertEquals(1, history.size());
        assertEquals(reminder.getCompletedTime(), history.get(0).getCompletedTime());
        // Undoing the completion clears completedTime on the stored reminder and removes its
        // history entries.
        favorites.markUncompleted(history, false);
        assertNull(DBManager.getReminder(uuid).getCompletedTime());
        assertTrue(favorites.getCompletedReminders(uuid).isEmpty());

        // Completed again and then deleted: undoing saves the recorded copy back
        reminder.markComplete(reminder.getRemindCalculator().getNextRemindTime(null));
        // This time the reminder is deleted after completion, so the only copy left is the one
        // kept in the history.
        CompleteUtil.addCompletedByOriginalReminder(app, reminder, null);
        DBManager.deleteReminder(uuid);
        // Undoing finds no row for the uuid and saves the recorded copy back, with its completion
        // time cleared.
        favorites.markUncompleted(favorites.getCompletedReminders(uuid), false);
        assertEquals("交房租", DBManager.getReminder(uuid).getTitle());
        assertNull(DBManager.getReminder(uuid).getCompletedTime());
    }
}
