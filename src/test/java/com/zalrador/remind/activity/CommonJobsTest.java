/*
 * Tests the common-reminder catalogue screen and the import of contact birthdays, each opened from
 * the home screen's nav popup by openFromNav. openFromNav keeps the home controller in the home
 * field, so a test can pause and resume home and read the total shown in its search bar. Only the
 * catalogue test starts a RemindServer; stopServer runs after every test and clears the property.
 * Contacts come from RoboCursors registered on the content resolver for the phone and data URIs,
 * and any query on those URIs returns them.
 */
package com.zalrador.remind.activity;

import static com.zalrador.remind.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zalrador.remind.R;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.notice.RemindCategoryListEntity;
import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The common-reminder catalogue from the server, and birthdays imported from contacts. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    @After
    public void stopServer() {
        RemindServer.stop();
        System.clearProperty("remind.server");
    }

    @Test
    public void browseAddRemoveAndPullToRefreshCommonReminders() throws Exception {
        // Only this test talks to the server.
        System.setProperty("remind.server", "http://127.0.0.1:" + RemindServer.start(0));
        // The catalogue is not cached before the screen downloads it.
        assertNull(RemindCategoryListEntity.getRemindCategoryByTag("Festival"));
        SpUtil.setGuideShown();
        final CommonReminderActivity activity = Robolectric.buildActivity(CommonReminderActivity.class, openFromNav(R.id.ll_common)).setup().get();
        // The first page holds 8 catalogue rows once the download is in.
        await(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == 8);
        // the download is cached where the rest of the app reads the catalogue
        assertNotNull(RemindCategoryListEntity.getRemindCategoryByTag("Festival"));
        assertEquals("节日", ((TextView) ((android.view.ViewGroup) activity.indicatorTitle.getChildAt(0)).getChildAt(0)).getText().toString());

        // The first row is the first Festival entry; its add button saves it locally under server
        // id 2001.
        RecyclerView.ViewHolder row = list(activity).findViewHolderForAdapterPosition(0);
        assertEquals("元旦", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        row.itemView.findViewById(R.id.iv_add).performClick();
        ReminderEntity mine = DBManager.getLocalReminderByServerId(2001, null);
        assertEquals("元旦", mine.getTitle());
        // Pausing and resuming home makes it reload, so its total reads 1.
        home.pause().resume();
        await(() -> "搜索|总数:1".equals(((TextView) home.get().findViewById(R.id.tv_search)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        // The same button now removes the local copy.
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add).performClick();
        assertNull(DBManager.getLocalReminderByServerId(2001, null));

        // Reset so an earlier "update succeeded" toast cannot end the wait below.
        ShadowToast.reset();
        long t = SystemClock.uptimeMillis();
        // A press at y=5 and a release at y=400 100 ms later: a 395-pixel drag down the list,
        // which the list handles as pull-to-refresh.
        list(activity).onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        list(activity).onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        await(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What the contacts provider answers: phone rows, and the birthday event rows (王五's as given). */
    private static void contacts(String wangBirthday) {
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
        // Five phone rows for four contacts: raw id 2 has two numbers, and the list shows one row
        // per contact.
        phones.setResults(new Object[][]{
                {"3", "139 0000 0003", "张三", "ZHANG 张 SAN 三"},
                {"1", "138-0000-0001", "Amy", "Amy"},
                {"2", "137 0000 0002", "李四", "LI 李 SI 四"},
                {"2", "137 0000 0022", "李四", "LI 李 SI 四"},
                {"4", "136 0000 0004", "王五", "WANG 王 WU 五"}});
        RoboCursor birthdays = new RoboCursor();
        // The birthday cursor reuses the phone column names: RAW_CONTACT_ID links it to contact 4,
        // and NUMBER holds the date.
        birthdays.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        birthdays.setResults(new Object[][]{{"4", wangBirthday, "王五"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.Data.CONTENT_URI, birthdays);
    }

    /** Opens home, taps the nav popup's row and returns the intent of the screen it started (request 19). */
    private Intent openFromNav(int row) {
        // Stored in the home field so tests can later pause and resume this home screen.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.iv_nav).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row).performClick();
        ShadowActivity.IntentForResult started;
        // Skips anything else started for a result until request code 19; if none comes, the null
        // result makes the loop fail.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started.requestCode != 19);
        return started.intent;
    }

    /** Opens the contact list the way the home screen does: nav popup, "import from contacts". */
    private ContactActivity openContacts() {
        return openContacts("1990-05-20");
    }

    private ContactActivity openContacts(String wangBirthday) {
        contacts(wangBirthday);
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, openFromNav(R.id.ll_contacts)).setup().get();
        // Lets the contact load posted to the main thread finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return contacts;
    }

    private ActivityController<MainActivity> home;

    private static String rowText(ListView list, int position, int id) {
        // Builds the row fresh with no convertView; a hidden text reads as null, so a header or
        // mark that is not shown reads as absent.
        View row = list.getAdapter().getView(position, null, list);
        TextView text = (TextView) row.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void importBirthdaysFromContacts() throws Exception {
        SpUtil.setGuideShown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactActivity activity = openContacts();
        ListView list = activity.listView;
        // one row per contact: the one with a birthday first, then by letter, each letter headed once
        assertEquals(4, list.getAdapter().getCount());
        String[][] expected = {{"生", "王五"}, {"A", "Amy"}, {"L", "李四"}, {"Z", "张三"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], rowText(list, i, R.id.tv_letter));
            assertEquals(expected[i][1], rowText(list, i, R.id.tv_name));
        }
        assertEquals("生日: 1990-05-20", rowText(list, 0, R.id.tv_number));

        // The filter "zs" leaves one contact, 张三, as the next test confirms.
        activity.etSearch.setText("zs");
        assertEquals(1, activity.listView.getAdapter().getCount());
        activity.etSearch.setText("");
        list = activity.listView;
        // Rows 0 and 3 of the unfiltered list, 王五 and 张三, are ticked and imported.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        activity.tvSure.performClick();

        List<ReminderEntity> imported = RemindDataUtil.getAllRemindersImportedFromContacts();
        assertEquals(2, imported.size());
        // Import order is not assumed, so 王五 is picked by title.
        ReminderEntity wang = "王五".equals(imported.get(0).getTitle()) ? imported.get(0) : imported.get(1);
        assertEquals(Constant.TAG_CONTACTS, wang.getTag());
        // The reminder is bound to the contact's raw id, "4".
        assertEquals("4", wang.getContactBoundID());
        assertEquals("1990-05-20", wang.getSolarDate());
        home.pause().resume();
        await(() -> "搜索|总数:2".equals(((TextView) home.get().findViewById(R.id.tv_search)).getText().toString()));

        // opened again, the imported contacts are marked
        activity = openContacts();
        list = activity.listView;
        // On reopening, imported contacts carry the mark and Amy does not.
        assertEquals("已导入", rowText(list, 0, R.id.tv_imported));
        assertNull(rowText(list, 1, R.id.tv_imported));
        assertEquals("已导入", rowText(list, 3, R.id.tv_imported));
    }

    @Test
    public void contactTappedInTheSearchResultIsTheOneImported() throws Exception {
        SpUtil.setGuideShown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactActivity activity = openContacts();
        activity.etSearch.setText("zs");
        ListView list = activity.listView;
        // Row 0 of the filtered list is 张三; the import must take that contact, not row 0 of the
        // full list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.tvSure.performClick();
        List<ReminderEntity> imported = RemindDataUtil.getAllRemindersImportedFromContacts();
        assertEquals(1, imported.size());
        assertEquals("张三", imported.get(0).getTitle());
    }

    @Test
    public void contactBirthdayKeptWithoutItsYearImportsWithTheYearUnknown() throws Exception {
        SpUtil.setGuideShown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // "--05-20" is a birthday stored without a year.
        ContactActivity activity = openContacts("--05-20");
        ListView list = activity.listView;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        activity.tvSure.performClick();

        ReminderEntity wang = RemindDataUtil.getAllRemindersImportedFromContacts().get(0);
        assertFalse(wang.isKnowYear());
        // With no year known, the date is placed in the current year and knowYear is false.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-05-20", wang.getSolarDate());
        home.pause().resume();
        await(() -> "搜索|总数:1".equals(((TextView) home.get().findViewById(R.id.tv_search)).getText().toString()));
    }

    /** The shown page's list (pages are rebuilt after each download). */
    private static XRecyclerView list(CommonReminderActivity activity) {
        return (XRecyclerView) activity.viewPagerContent.findViewById(R.id.xv_reminders);
    }
}
