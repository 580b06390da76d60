package com.zalrador.remind.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.TestSupport;
import com.zalrador.remind.dao.FavoriteReminderDBManager;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.CompleteUtil;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/** Search, the ended, completed and unread lists, and the recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class ListsJobsTest {
    /**
     * One day in milliseconds; offsets such as -DAY put a reminder a day in the past, so it has
     * already ended.
     */
    private static final long DAY = 86400000L;
    /**
     * Holds the recycle bin and the completed history; setUp clears both before every test.
     */
    private FavoriteReminderDBManager favorites;
    /** The intent of the screen opened last. */
    private Intent opened;
    /**
     * Controller of the home screen last built by home(); tests pause and resume it to make the
     * home screen reload its counts and list.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        // the home screen's own server calls go to the stand-in server
        System.setProperty("remind.server", "http://127.0.0.1:" + RemindServer.start(0));
        // Set before any screen is built, since every test here starts from the home screen.
        SpUtil.setGuideShown();
        favorites = FavoriteReminderDBManager.getInstance(RuntimeEnvironment.getApplication());
        // Emptying both stores and deleting each saved reminder keeps counts such as "已结束提醒(1)"
        // from including earlier tests' data.
        favorites.clearRecycle();
        favorites.clearCompleted(null);
        for (ReminderEntity r : DBManager.getAllReminders()) {
            DBManager.deleteReminder(r.getUuid());
        }
    }

    @After
    public void tearDown() {
        // The property is cleared as well, so nothing run later reaches the stopped server's port.
        RemindServer.stop();
        System.clearProperty("remind.server");
    }

    /** A once reminder at now + offset, saved as the app saves one, last read three days ago. */
    private static ReminderEntity once(String title, long offset) {
        // The date and the HH:mm time come from the same instant, e.g. offset -DAY gives yesterday
        // at the current clock time.
        Date at = new Date(System.currentTimeMillis() + offset);
        ReminderEntity r = new ReminderEntity();
        r.setKind(5);
        r.setTitle(title);
        r.setKnowYear(true);
        r.setSolarDate(at);
        r.setTime(new SimpleDateFormat("HH:mm").format(at));
        // The read time is three days back, at or before every due time the tests create.
        r.setLastReadedTime(new Date(System.currentTimeMillis() - 3 * DAY));
        DBManager.saveReminder(r);
        return r;
    }

    /** Clicks the view and builds the screen that the click started. */
    private <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        // lets the click through (a click is taken once the previous one's re-enable has run)
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedActivity call removes one queued intent, so this empty loop drains
        // the queue until it returns null; the intent read after the click is then the click's
        // own.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // start-up requests of the screen (permissions) are not what this click opens
        }
        from.findViewById(viewId).performClick();
        // Kept in the field so a test can later hand a result back for this exact request.
        opened = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // Built from the captured intent so the new screen receives the extras the click put in
        // it.
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    /** The titles the list shows now. */
    private static String titles(Activity screen) {
        AbsListView list = screen.findViewById(R.id.list_notice);
        // Runs posted work first so adapter changes from a text change or a menu pick are in place
        // before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // Rows only exist as children after a layout; 480x4000 is tall enough for every row here
        // to be created.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            // Joins titles with commas in on-screen order, e.g. two rows give "取快递,交房租".
            shown.append(shown.length() == 0 ? "" : ",").append(name.getText());
        }
        // A hidden list reads as "" even if it still holds rows.
        return list.getVisibility() == View.VISIBLE ? shown.toString() : "";
    }

    /** Taps the row showing this title. */
    private static void tap(Activity screen, String title) {
        // Called for its layout side effect, so the rows exist as children before they are
        // searched.
        titles(screen);
        AbsListView list = screen.findViewById(R.id.list_notice);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
                row.findViewById(R.id.ll_item).performClick();
                return;
            }
        }
        // Failing here names the missing title instead of letting a later assertion fail for an
        // unclear reason.
        throw new AssertionError("no row " + title);
    }

    /** Picks an item of the screen's "操作" menu. */
    private static void operate(Activity screen, int item) {
        // Lets posted work run first, so the menu button accepts the click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_right).performClick();
        // Item positions count from 0 in the order the menu lists them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void confirm() {
        // Acts on whichever dialog was shown last, so it must directly follow the action that
        // opened the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
    }

    private MainActivity home() {
        // setup() takes the screen through create, start and resume.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        return home.get();
    }

    private void grantPro() {
        // An auth flag of 1 with an expiry a day ahead; called by the tests that open the
        // completed history and the unread list.
        SpUtil.setHasAuth(1);
        SpUtil.setExpiredTime(new Date(System.currentTimeMillis() + DAY));
    }

    @Test
    public void searchKeepsTheWordAndItsChipSearchesAgain() {
        // One ended and one upcoming reminder; only the first contains the search word.
        once("买牛奶", -DAY);
        once("开会", DAY);
        MainActivity main = home();

        MainSearchActivity search = open(main, R.id.ll_search, MainSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("牛奶");
        // Setting the text alone runs the search.
        assertEquals("买牛奶", titles(search));
        // opening a found reminder keeps the word
        tap(search, "买牛奶");
        // The found reminder opens its detail screen.
        assertEquals(RemindDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        ((EditText) search.findViewById(R.id.et_search)).setText("不存在的词");
        // With no match the list is hidden and its adapter holds no rows.
        assertEquals("", titles(search));
        assertEquals(0, ((AbsListView) search.findViewById(R.id.list_notice)).getAdapter().getCount());
        search.findViewById(R.id.tv_cancel).performClick();

        MainSearchActivity again = open(main, R.id.ll_search, MainSearchActivity.class);
        // Only "牛奶" is stored: it was the word in use when a result was opened, while "不存在的词"
        // found nothing and was not kept.
        assertEquals(Collections.singletonList("牛奶"), SystemDataDBManager.getInstance(again).queryAllSeachWord());
        AbsListView history = again.findViewById(R.id.gv_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_history).getVisibility());
        // Clicking the first history chip refills the box and searches again.
        history.performItemClick(null, 0, 0);
        assertEquals("牛奶", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
        assertEquals("买牛奶", titles(again));
    }

    @Test
    public void endedRemindersAreDeletedIntoTheRecycleBin() throws Exception {
        ReminderEntity ended = once("买牛奶", -DAY);
        once("开会", DAY);
        MainActivity main = home();

        PastRemindActivity past = open(main, R.id.tv_past, PastRemindActivity.class);
        // The count in the title covers only the reminder due yesterday.
        assertEquals("已结束提醒(1)", past.tvTitle.getText().toString());
        assertEquals("买牛奶", titles(past));
        // Deleting all asks for confirmation; confirm() answers it.
        past.findViewById(R.id.ll_read_all).performClick();
        confirm();

        assertNull(DBManager.getReminder(ended.getUuid()));
        assertEquals(1, DBManager.getAllReminders().size());
        // The deleted reminder is found in the recycle bin under the same uuid.
        assertEquals(ended.getUuid(), favorites.getRecycleReminders().get(0).getUuid());
        assertEquals(View.VISIBLE, past.findViewById(R.id.ll_noview).getVisibility());
        past.onBackPressed();
        // Leaving returns RESULT_OK, which tells the caller something changed.
        assertEquals(Activity.RESULT_OK, shadowOf(past).getResultCode());
        // Pausing and resuming home makes it recount the ended reminders.
        home.pause().resume();
        TestSupport.await(() -> "已结束(0)".equals(((TextView) main.findViewById(R.id.tv_past)).getText().toString()));
    }

    @Test
    public void homeCountsTheEndedReminderWhenNoneIsCurrent() throws Exception {
        // the only reminder has ended: home shows its placeholder, yet still counts it
        once("买牛奶", -DAY);
        MainActivity main = home();

        TestSupport.await(() -> "已结束(1)".equals(((TextView) main.findViewById(R.id.tv_past)).getText().toString()));
        // The total on the search bar stays 0 although one reminder has ended.
        assertEquals("搜索|总数:0", ((TextView) main.findViewById(R.id.tv_search)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_noview).getVisibility());
    }

    /** Marks the reminder complete as the detail screen does: the toggle, its record, the save. */
    private void complete(ReminderEntity r) {
        // Read before markComplete overwrites it, so the history record gets the previous
        // completed time.
        Date old = r.getCompletedTime();
        r.markComplete(new Date());
        CompleteUtil.addCompletedByOriginalReminder(RuntimeEnvironment.getApplication(), r, old);
        // Saved after the history record is written, in the same order as the detail screen.
        DBManager.saveReminder(r);
    }

    @Test
    public void completedHistoryUnmarksSomeDeletesSomeAndClears() {
        grantPro();
        // Three once reminders that ended one, two and three days ago.
        ReminderEntity rent = once("交房租", -DAY);
        ReminderEntity parcel = once("取快递", -2 * DAY);
        ReminderEntity call = once("打电话", -3 * DAY);
        complete(rent);
        complete(parcel);
        complete(call);
        // a completed once reminder may then be deleted at once
        DBManager.deleteReminder(rent.getUuid());
        MainActivity main = home();

        CompletedRemindActivity all = open(main, R.id.tv_completed, CompletedRemindActivity.class);
        // The history still lists all three, including the one deleted from the reminders.
        assertEquals(3, ((AbsListView) all.findViewById(R.id.list_notice)).getAdapter().getCount());
        tap(all, "交房租");
        // Menu item 1 puts the deleted reminder back with its completed time cleared.
        operate(all, 1);
        ReminderEntity back = DBManager.getReminder(rent.getUuid());
        assertNotNull(back);
        assertNull(back.getCompletedTime());
        tap(all, "取快递");
        // Menu item 0 removes only the history entry; the reminder keeps its completed time.
        operate(all, 0);
        assertNotNull(DBManager.getReminder(parcel.getUuid()).getCompletedTime());
        assertEquals("打电话", titles(all));
        assertEquals(1, favorites.getCompletedReminders(null).size());

        // Menu item 2 clears the whole history after confirmation and clears the completed time of
        // the remaining reminder.
        operate(all, 2);
        confirm();
        assertEquals(0, favorites.getCompletedReminders(null).size());
        assertNull(DBManager.getReminder(call.getUuid()).getCompletedTime());
        assertEquals(View.VISIBLE, all.findViewById(R.id.ll_noview).getVisibility());
    }

    @Test
    public void completedHistoryFilesTasksDoneAheadUnderTheirOwnDay() {
        grantPro();
        // due at 23:59 tonight and 00:01 tomorrow; done ahead, each keeps its own time
        long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (long at : new long[] {midnight - 60000, midnight + 60000}) {
            // The offset is relative to now, so due = at.
            ReminderEntity r = once(at < midnight ? "交房租" : "取快递", at - System.currentTimeMillis());
            // Completed at its own next due time instead of now, so each record is filed under
            // that day; only the history record is written, and the reminder is not saved again.
            r.markComplete(r.getRemindCalculator().getNextRemindTime(null));
            CompleteUtil.addCompletedByOriginalReminder(RuntimeEnvironment.getApplication(), r, null);
        }
        CompletedRemindActivity all = open(home(), R.id.tv_completed, CompletedRemindActivity.class);

        // Newest first: tomorrow's 取快递 is listed above tonight's 交房租.
        assertEquals("取快递,交房租", titles(all));
        AbsListView list = all.findViewById(R.id.list_notice);
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first child of each row is its day header, shown only on the first row of a day.
            View header = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            if (header.getVisibility() == View.VISIBLE) {
                headers.append(((TextView) header.findViewById(R.id.title_head)).getText()).append(' ');
            }
        }
        // Two separate days, one task each.
        assertEquals("明天的任务(1) 今天的任务(1) ", headers.toString());
    }

    @Test
    public void oneRemindersHistoryOpensFromItsDetailAndIsCleared() throws Exception {
        grantPro();
        ReminderEntity parcel = once("取快递", -2 * DAY);
        complete(parcel);
        ReminderEntity rent = once("交房租", DAY);
        MainActivity main = home();
        AbsListView list = main.findViewById(R.id.list_notice);
        // Polls up to 100 times 20 ms, running the main looper each time, until the home list has
        // its adapter and rows can be tapped.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(main, "交房租");
        RemindDetailActivity detail = Robolectric.buildActivity(RemindDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Completing a once reminder asks whether to delete it; cancelling keeps it, now marked
        // complete.
        detail.findViewById(R.id.tv_complete).performClick();
        // keeps the once reminder rather than deleting it at once
        ShadowDialog.getLatestDialog().cancel();
        // A long click opens the history of this one reminder.
        detail.findViewById(R.id.tv_complete).performLongClick();

        CompletedRemindActivity one = Robolectric.buildActivity(CompletedRemindActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("交房租", titles(one));
        // The search bar is hidden when the history covers one reminder.
        assertEquals(View.GONE, one.findViewById(R.id.ll_search).getVisibility());
        one.findViewById(R.id.ll_clear_completed).performClick();
        confirm();

        // Clearing resets this reminder's completed time.
        assertNull(DBManager.getReminder(rent.getUuid()).getCompletedTime());
        assertEquals(View.GONE, one.findViewById(R.id.ll_clear_completed).getVisibility());
        assertEquals("", titles(one));
        // The other reminder's record survives, so the clear touched only this reminder.
        assertEquals(parcel.getUuid(), favorites.getCompletedReminders(null).get(0).getUuid());
        assertEquals(1, favorites.getCompletedReminders(null).size());
    }

    @Test
    public void recycleBinRestoresSomeDeletesSomeAndEmpties() throws Exception {
        // Each reminder goes into the bin first and is then deleted from storage, so all three
        // exist only in the bin.
        for (String title : Arrays.asList("交房租", "取快递", "打电话")) {
            ReminderEntity r = once(title, DAY);
            favorites.addDeletedReminder(r);
            DBManager.deleteReminder(r.getUuid());
        }
        MainActivity main = home();
        TestSupport.runNotificationService();
        MoreActivity more = open(main, R.id.layout_more, MoreActivity.class);
        // The More screen shows the bin's size.
        assertEquals("3个提醒", ((TextView) more.findViewById(R.id.tv_recycle_detail)).getText().toString());

        RecycleActivity bin = open(more, R.id.rl_recycle, RecycleActivity.class);
        // Saved because the next open overwrites opened; the More screen needs this intent to
        // accept the bin's result.
        Intent binIntent = opened;
        // ticked on the bin's search screen, restored back in the bin
        FavoriteRemindSearchActivity search = open(bin, R.id.ll_search, FavoriteRemindSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("房租");
        tap(search, "交房租");
        search.findViewById(R.id.tv_cancel).performClick();
        // Robolectric does not route results between screens built separately, so the search
        // result is handed to the bin here.
        shadowOf(bin).receiveResult(opened, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Menu item 0 restores the item ticked on the search screen.
        operate(bin, 0);
        assertEquals("交房租", DBManager.getAllReminders().get(0).getTitle());
        tap(bin, "取快递");
        // Menu item 1 deletes the tapped reminder for good: storage still holds only the restored
        // one.
        operate(bin, 1);
        assertEquals(1, DBManager.getAllReminders().size());
        assertEquals("打电话", titles(bin));
        // Menu item 2 empties the bin once confirmed.
        operate(bin, 2);
        confirm();
        assertEquals(0, favorites.getRecycleReminders().size());
        assertEquals(View.VISIBLE, bin.findViewById(R.id.ll_noview).getVisibility());

        bin.onBackPressed();
        // Handing back the bin's result makes More recount the bin, now "0个提醒".
        shadowOf(more).receiveResult(binIntent, shadowOf(bin).getResultCode(), null);
        assertEquals("0个提醒", ((TextView) more.findViewById(R.id.tv_recycle_detail)).getText().toString());
        // back home, the restored reminder is listed and has its alarm
        home.pause().resume();
        TestSupport.runNotificationService();
        // The restored reminder has an alarm scheduled again.
        assertTrue(TestSupport.alarmUuids().contains(DBManager.getAllReminders().get(0).getUuid()));
        TestSupport.await(() -> "交房租".equals(titles(main)));
    }

    @Test
    public void unreadListsThoseNotReadYetAndReadsThemAll() {
        grantPro();
        once("买牛奶", -DAY);
        once("开会", DAY);
        MainActivity main = home();

        UnreadRemindActivity unread = open(main, R.id.tv_unread, UnreadRemindActivity.class);
        // Only the reminder that ended yesterday is unread; the upcoming one is not listed.
        assertEquals("未读提醒(1)", unread.tvTitle.getText().toString());
        assertEquals("买牛奶", titles(unread));
        // Reading all marks every listed reminder as read without a confirmation.
        unread.findViewById(R.id.ll_read_all).performClick();
        assertEquals(View.VISIBLE, unread.findViewById(R.id.ll_noview).getVisibility());

        UnreadRemindActivity reopened = open(main, R.id.tv_unread, UnreadRemindActivity.class);
        // A fresh screen confirms the reads were stored, not just removed from the list.
        assertEquals("未读提醒(0)", reopened.tvTitle.getText().toString());
    }
}
