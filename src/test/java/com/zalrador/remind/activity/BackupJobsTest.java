/*
 * Runs the backup, restore, share and auto-backup flows end to end under Robolectric, against a
 * RemindServer on a local port whose base URL the app reads from the "remind.server" system
 * property. setUp leaves each test logged out, with the guide marked shown, two permissions
 * granted and the reminder table empty, then builds MainActivity. Tests that need a member call
 * both logIn and SpUtil.setIsLogin. Robolectric only records started intents, so the helpers build
 * each next screen from the recorded intent themselves. Results are read back from toasts,
 * dialogs, list rows, DBManager and the alarms ShadowAlarmManager holds.
 */
package com.zalrador.remind.activity;

import static com.zalrador.remind.TestSupport.await;
import static com.zalrador.remind.TestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.BackupOperation;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.utils.UserInfoSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** Back up, restore and share reminders through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {
    /**
     * Home screen built fresh in setUp; the helpers tap its drawer entries and read the intents it
     * starts.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // start(0) returns the port it bound, and that port is appended to form the base URL; 0 is
        // the usual socket request for any free port.
        System.setProperty("remind.server", "http://127.0.0.1:" + RemindServer.start(0));
        // Clears any member left by an earlier test; backUpWhileLoggedOutOpensLogin relies on
        // starting logged out.
        UserInfoSP.newInstance().loginOut();
        SpUtil.setGuideShown();
        // Granted before any screen is built, so the screens find recording and storage access
        // already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs before MainActivity is built, so the home list and any backup begin with no
        // reminders.
        clearReminders();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Drains work the test queued on the main thread before the server it may call is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        RemindServer.stop();
        // Cleared so a later test class does not read the address of a server that is no longer
        // running.
        System.clearProperty("remind.server");
    }

    /**
     * Deletes each reminder by uuid through DBManager; also used inside a test to empty the local
     * table before a restore.
     */
    private static void clearReminders() {
        for (ReminderEntity r : DBManager.getAllReminders()) {
            DBManager.deleteReminder(r.getUuid());
        }
    }

    /**
     * performClick only runs the listener; idling the main looper then runs what it posted
     * (dialogs, toasts, starts) before the test checks anything.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A once reminder in some days at 09:00, saved as the app saves one. */
    private static ReminderEntity save(String title, String image) {
        Calendar due = Calendar.getInstance();
        // Due three days from today, so the reminder lies in the future when it is backed up and
        // restored.
        due.add(Calendar.DAY_OF_MONTH, 3);
        ReminderEntity r = new ReminderEntity();
        r.setTitle(title);
        r.setKind(5);
        r.setKnowYear(true);
        r.setSolarDate(due.getTime());
        r.setTime("09:00");
        // May be null for no photo, or an absolute file path that does or does not exist.
        r.setImage(image);
        DBManager.saveReminder(r);
        return r;
    }

    /** Drawer "back up", confirmed in the dialog, until the server has answered. */
    private void backUp() throws Exception {
        // Opens the drawer's backup entry, whose confirmation dialog the next line accepts through
        // its right-hand button.
        click(main.findViewById(R.id.layout_backup));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        // The wait ends only once the latest toast is exactly the success text, so a failed upload
        // makes the test time out here.
        await(() -> "备份成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Drawer "restore": the record list, once loaded. */
    private RestoreListActivity openRestoreList(String count) throws Exception {
        click(main.findViewById(R.id.layout_restore));
        // The drawer tap is recorded, not launched; the check makes sure it targets the record
        // list before that screen is built from the same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RestoreListActivity.class.getName(), intent.getComponent().getClassName());
        RestoreListActivity list = Robolectric.buildActivity(RestoreListActivity.class, intent).setup().get();
        // count is the expected text of tv_count, compared as a string: "1" after one backup, "0"
        // when the server holds none.
        await(() -> count.equals(((TextView) list.findViewById(R.id.tv_count)).getText().toString()));
        return list;
    }

    /**
     * Gives row views for a list that was never attached to a window.
     */
    private static View row(Activity screen, int listId, int position) {
        ListView lv = screen.findViewById(listId);
        // Until it is measured and laid out a ListView has no child rows; 480 by 4000 pixels is
        // tall enough for every row these tests read to be attached.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 4000);
        return lv.getChildAt(position);
    }

    /** Taps the first record and restores from it with the dialog item, ticking the given row first. */
    private void restore(RestoreListActivity list, int item, String tick) throws Exception {
        // restore taps the first record, optionally ticks one reminder, then picks a restore mode
        // by its index in the dialog.
        ListView lv = list.findViewById(R.id.lv_restory);
        lv.performItemClick(row(list, R.id.lv_restory, 0), 0, 0);
        RestoreDetailActivity detail = Robolectric.buildActivity(RestoreDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView reminders = detail.findViewById(R.id.list_notice);
        // The detail list fills only after its load returns, so rows are scanned only once its
        // adapter is set.
        await(() -> reminders.getAdapter() != null);
        if (tick != null) {
            // No upper bound: rows lacking item_name are skipped, and if no title matches,
            // getChildAt runs past the end and the resulting null fails the test.
            for (int i = 0; ; i++) {
                View r = row(detail, R.id.list_notice, i);
                if (r.findViewById(R.id.item_name) != null
                        && tick.equals(((TextView) r.findViewById(R.id.item_name)).getText().toString())) {
                    click(r.findViewById(R.id.ll_item));
                    break;
                }
            }
        }
        // Opens the restore-mode dialog; in the test below index 1 restores only the ticked
        // reminders and index 0 restores all of them.
        click(detail.findViewById(R.id.tv_right));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The detail screen finishes itself when the restore is done, which is what this wait
        // detects.
        await(detail::isFinishing);
    }

    /** The uuids of the reminders that have an alarm set. */
    private static Set<String> alarmed() {
        // Each scheduled alarm's saved intent carries the reminder's "uuid" extra; an alarm
        // without it adds null to the set.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        Set<String> uuids = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            uuids.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("uuid"));
        }
        return uuids;
    }

    @Test
    public void backUpAllRemindersWhileLoggedIn() throws Exception {
        logIn("13900000003");
        SpUtil.setIsLogin(true);
        // A three-byte file is enough for the photo to exist and be uploaded with the backup.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dentist.jpg");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            os.write(new byte[]{1, 2, 3});
        }
        ReminderEntity dentist = save("Dentist", photo.getAbsolutePath());
        save("Haircut", null);

        backUp();

        // After upload the local image path is replaced by a server name such as ServerID_17.jpg.
        assertTrue(DBManager.getReminder(dentist.getUuid()).getImage().matches("ServerID_\\d+\\.jpg"));
        RestoreListActivity list = openRestoreList("1");
        View record = row(list, R.id.lv_restory, 0);
        // The single record's subtitle reports both reminders and the platform.
        assertEquals("记录数:2, Android", ((TextView) record.findViewById(R.id.tv_subtitle)).getText().toString());
        assertTrue(((TextView) record.findViewById(R.id.tv_title)).getText().toString().contains("Dentist"));
    }

    @Test
    public void backUpWithAPhotoThatIsGoneSaysSoOnceTheRemindersAreSaved() throws Exception {
        logIn("13900000003");
        SpUtil.setIsLogin(true);
        // The photo path points to a file that was never written.
        save("Dentist", new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg").getAbsolutePath());

        // backUp still waits for the success toast; the report of the missing photo then shows up
        // in a confirm dialog.
        backUp();

        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_content);
        assertTrue(content.getText().toString(), content.getText().toString().startsWith("备份成功，但仍存在以下问题"));
    }

    @Test
    public void restoreCheckedThenAllAndDeleteTheRecord() throws Exception {
        logIn("13900000003");
        SpUtil.setIsLogin(true);
        ReminderEntity dentist = save("Dentist", null);
        ReminderEntity haircut = save("Haircut", null);
        backUp();
        // With the local table emptied, only what the restore writes back can be found afterwards.
        clearReminders();

        RestoreListActivity list = openRestoreList("1");
        // Mode 1 with "Haircut" ticked brings back Haircut alone, and its alarm is scheduled
        // again.
        restore(list, 1, "Haircut");
        assertNull(DBManager.getReminder(dentist.getUuid()));
        assertNotNull(DBManager.getReminder(haircut.getUuid()));
        assertTrue(alarmed().contains(haircut.getUuid()));

        // Mode 0 brings back the rest, so Dentist reappears with its alarm.
        restore(list, 0, null);
        assertNotNull(DBManager.getReminder(dentist.getUuid()));
        assertTrue(alarmed().contains(dentist.getUuid()));

        ListView lv = list.findViewById(R.id.lv_restory);
        // The long-click listener is called directly; the delete dialog it opens is confirmed
        // next, and the record count drops to "0".
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(list, R.id.lv_restory, 0), 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        await(() -> "0".equals(((TextView) list.findViewById(R.id.tv_count)).getText().toString()));
    }

    @Test
    public void shareAReminderThenOpenItsLinkOnAnotherInstall() throws Exception {
        // No login: sharing a reminder works without a member.
        ReminderEntity dentist = save("Dentist", null);
        Intent intent = new Intent(main, DialogSaveNoticeActivity.class).putExtra("uuid", dentist.getUuid());
        DialogSaveNoticeActivity saved = Robolectric.buildActivity(DialogSaveNoticeActivity.class, intent).setup().get();

        click(saved.findViewById(R.id.iv_share));
        // The share popup can appear after posted work, so the test waits before reading it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View targets = share.getContentView();
        for (int id : new int[]{R.id.layout_msg, R.id.layout_wechat, R.id.layout_wechat_friend, R.id.layout_weibo}) {
            assertEquals(View.VISIBLE, targets.findViewById(id).getVisibility());
        }
        click(targets.findViewById(R.id.layout_wechat));
        // Here a WeChat share ends with the cancel toast.
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
        click(targets.findViewById(R.id.layout_msg));
        Intent sms = shadowOf(saved).getNextStartedActivity();
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("Dentist"));
        // "shareID=" is 8 characters, so everything after it is the id: a body ending "shareID=42"
        // yields "42".
        String shareId = body.substring(body.indexOf("shareID=") + 8);

        // An empty table stands for the other install, which has never seen the reminder.
        clearReminders();
        // The deep link passes the id as the query parameter shareId.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("remind://share?shareId=" + shareId));
        MainActivity other = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Waits for a showing dialog that has the confirm button, since earlier dialogs may still
        // be the latest.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok));
        assertEquals("Dentist", DBManager.getReminder(dentist.getUuid()).getTitle());
        // Accepting the shared reminder saves it and leaves the home screen open.
        assertFalse(other.isFinishing());
    }

    @Test
    public void autoBackUpOnlyWithThePaidLicence() throws Exception {
        logIn("13900000003");
        SpUtil.setIsLogin(true);
        save("Dentist", null);
        SpUtil.setAutoBackUp(true);

        // Without the paid licence the auto backup is refused with a toast, and the server records
        // nothing, as the "0" count shows.
        BackupOperation.autoBackupAllReminders(main);
        await(() -> "您未购买专业版，无法进行自动备份".equals(ShadowToast.getTextOfLatestToast()));
        openRestoreList("0");

        SpUtil.setHasAuth(1);
        // Licence flag set and expiry one day (86400000 ms) ahead, so the same call now succeeds.
        SpUtil.setExpiredTime(new Date(System.currentTimeMillis() + 86400000L));
        BackupOperation.autoBackupAllReminders(main);
        await(() -> "自动备份成功".equals(ShadowToast.getTextOfLatestToast()));
        RestoreListActivity list = openRestoreList("1");
        // tv_autobackup is visible on records that came from an automatic backup.
        assertEquals(View.VISIBLE, row(list, R.id.lv_restory, 0).findViewById(R.id.tv_autobackup).getVisibility());
    }

    @Test
    public void autoBackUpSwitchedOnBacksUpTheReminderJustAdded() throws Exception {
        logIn("13900000003");
        SpUtil.setIsLogin(true);
        SpUtil.setHasAuth(1);
        SpUtil.setExpiredTime(new Date(System.currentTimeMillis() + 86400000L));
        click(main.findViewById(R.id.layout_more));
        // The drawer's "more" entry is recorded, then MoreActivity is built from that intent.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((Switch) more.findViewById(R.id.auto_switch)).setChecked(true);
        // Ticking the switch turns auto backup on in SpUtil.
        assertTrue(SpUtil.getAutoBackUp());

        click(main.findViewById(R.id.tv_add));
        // The add button shows a popup with the title input; tv_ok submits it.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.et_title)).setText("Dentist");
        click(input.findViewById(R.id.tv_ok));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The add flow starts DialogSaveNoticeActivity; only after that screen is built does the
        // auto-backup toast follow.
        Robolectric.buildActivity(DialogSaveNoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        await(() -> "自动备份成功".equals(ShadowToast.getTextOfLatestToast()));
        View record = row(openRestoreList("1"), R.id.lv_restory, 0);
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_autobackup).getVisibility());
        assertTrue(((TextView) record.findViewById(R.id.tv_title)).getText().toString().contains("Dentist"));
    }

    @Test
    public void backUpWhileLoggedOutOpensLogin() {
        click(main.findViewById(R.id.layout_backup));

        // Logged out, the backup entry starts LoginActivity for a result with request code 15.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(15, started.requestCode);
    }

    @Test
    public void restoreListDoesNotReopenLoginWhenItIsBackedOutOf() throws Exception {
        // Marked logged in, but no member is saved: the server refuses the list.
        SpUtil.setIsLogin(true);
        click(main.findViewById(R.id.layout_restore));
        RestoreListActivity list = Robolectric.buildActivity(RestoreListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The list request fails for lack of a saved member, and the list then starts login.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent login = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Back out of login: the list reloads (and fails again) without opening login once more.
        shadowOf(list).receiveResult(login, Activity.RESULT_CANCELED, null);
        // The reload after cancelling shows a dialog and hides it when the request fails again;
        // only then is it safe to check for starts.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
