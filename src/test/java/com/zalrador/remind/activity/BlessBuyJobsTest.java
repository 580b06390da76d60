/*
 * Exercises the blessing-text and card screens and the Pro purchase screen under Robolectric
 * against a RemindServer on a local port, named through the "remind.server" property. setUp marks
 * the guide shown; unlike the backup tests it resets no login state or reminders. Screens are
 * built straight from intents or from intents other screens record, and results are passed back
 * with receiveResult. Pager pages and downloaded images arrive asynchronously, so the helpers poll
 * with await until the expected view exists. Payment attempts are followed only to the toast or
 * status text the screen shows when they end unpaid.
 */
package com.zalrador.remind.activity;

import static com.zalrador.remind.TestSupport.await;
import static com.zalrador.remind.TestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrador.remind.R;
import com.zalrador.remind.bean.MessageKindsBean;
import com.zalrador.remind.fragment.BlessInfoListFragment;
import com.zalrador.remind.standin.RemindServer;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.AppAuthUtils;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Blessing texts and cards (opened with the intents RemindDetailFragment's startSms and
 * sendCard build), and buying Pro against the stand-in server, which never takes a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class BlessBuyJobsTest {

    @Before
    public void setUp() throws Exception {
        // start(0) returns the port it bound, which becomes part of the base URL the app reads.
        System.setProperty("remind.server", "http://127.0.0.1:" + RemindServer.start(0));
        SpUtil.setGuideShown();
    }

    @After
    public void tearDown() {
        RemindServer.stop();
        System.clearProperty("remind.server");
    }

    /**
     * Clicks, then idles the main looper so dialogs, popups and toasts the click posted are in
     * place.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest popup the application recorded, which may be left from an earlier step; tests
     * check isShowing where that matters.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The first row of the blessing page now shown, once the server's texts are in. */
    private static TextView firstBlessing(Activity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page fragments create their text rows only after the texts load, so this polls until the
        // shown page has a tv_content.
        await(() -> currentPage(pager) != null && currentPage(pager).findViewById(R.id.tv_content) != null);
        return currentPage(pager).findViewById(R.id.tv_content);
    }

    /** The view of the current page's fragment (the neighbouring pages are in the pager too). */
    private static View currentPage(ViewPager pager) {
        // Before the adapter is set or any page is attached there is no page to read, so callers
        // get null and keep waiting.
        if (pager.getAdapter() == null || pager.getChildCount() == 0) {
            return null;
        }
        // Asks the adapter for the fragment at the current index and returns its view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Refreshes the screen from the server as pulling its list down does, and waits for the answer. */
    private static void refresh(BlessInfoListFragment.ParentActivity screen) throws Exception {
        // A one-element array lets the anonymous callback set a flag the wait can read.
        boolean[] answered = new boolean[1];
        screen.refreshView(new MyHttpRequest.DownloadMessageKindsCallBack() {
            @Override
            public void onResult(MessageKindsBean bean) {
                answered[0] = true;
            }

            @Override
            public void onError() {
                // Errors also end the wait, so a failed refresh shows up in the assertions that
                // follow, not as a timeout here.
                answered[0] = true;
            }
        });
        await(() -> answered[0]);
    }

    @Test
    public void afterTheHomeScreensDownloadTextsAndBackgroundsStayShown() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building home starts the downloads; both versions read "1" once texts and card
        // backgrounds are stored.
        await(() -> "1".equals(SpUtil.getSMSVersion()) && "1".equals(SpUtil.getCardVersion()));
        BlessMessageActivity texts = Robolectric.buildActivity(BlessMessageActivity.class,
                new Intent().putExtra("BlessType", "Birthday")).setup().get();
        refresh(texts);
        assertEquals("祝你生日快乐，天天开心！", firstBlessing(texts).getText().toString());
        BlessCardListActivity cards = Robolectric.buildActivity(BlessCardListActivity.class,
                new Intent().putExtra("BlessType", "Birthday")).setup().get();
        refresh(cards);
        // Birthday has one card category, so the card pager has one page.
        assertEquals(1, cards.viewPagerContent.getAdapter().getCount()); // 生日
    }

    @Test
    public void pickABlessingByCategoryAndShareIt() throws Exception {
        // Built like startSms's intent: phone, bless type and the festival tag.
        Intent startSms = new Intent(RuntimeEnvironment.getApplication(), BlessMessageActivity.class)
                .putExtra("phone", "13900000001").putExtra("BlessType", "Festival").putExtra("tag", "GuoQingJie");
        BlessMessageActivity screen = Robolectric.buildActivity(BlessMessageActivity.class, startSms).setup().get();
        TextView blessing = firstBlessing(screen);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The tag picks the second Festival page, index 1, as the one first shown.
        assertEquals(2, pager.getAdapter().getCount()); // 元旦, 国庆节: the Festival kinds
        assertEquals(1, pager.getCurrentItem());
        assertEquals("国庆快乐，假期愉快！", blessing.getText().toString());

        // Tapping a text opens the share popup; its SMS entry starts an intent of the MMS-SMS type
        // with the text as the body.
        click(blessing);
        click(popup().getContentView().findViewById(R.id.layout_msg));
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("国庆快乐，假期愉快！", sms.getStringExtra("sms_body"));

        click(blessing);
        click(popup().getContentView().findViewById(R.id.layout_wechat));
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
        // A cancelled WeChat share also dismisses the popup.
        assertFalse(popup().isShowing());
    }

    @Test
    public void blessingScreenComesBackAfterTheSystemRecreatesIt() throws Exception {
        Intent startSms = new Intent(RuntimeEnvironment.getApplication(), BlessMessageActivity.class)
                .putExtra("phone", "13900000001").putExtra("BlessType", "Festival").putExtra("tag", "GuoQingJie");
        ActivityController<BlessMessageActivity> controller = Robolectric.buildActivity(BlessMessageActivity.class, startSms).setup();
        firstBlessing(controller.get());

        // recreate destroys the screen and builds it again from saved state.
        controller.recreate(); // as after a rotation, the pages come back through their no-arg constructor
        // Lets the restored fragments attach before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void composeACardFromAPickedBackgroundAndTextThenShareItsPicture() throws Exception {
        ReminderEntity reminder = new ReminderEntity();
        reminder.setKind(1);
        reminder.setTitle("小明");
        // The String overload of setSolarDate, with a yyyy-MM-dd date.
        reminder.setSolarDate("1990-06-15");
        DBManager.saveReminder(reminder);
        // Built like sendCard's intent, from values the saved reminder derives for itself.
        Intent sendCard = new Intent(RuntimeEnvironment.getApplication(), BlessCardSendActivity.class)
                .putExtra("BlessType", reminder.getBlessType()).putExtra("uuid", reminder.getUuid())
                .putExtra("tag", reminder.getTag()).putExtra("ServerID", reminder.getServerReminderID());
        BlessCardSendActivity card = Robolectric.buildActivity(BlessCardSendActivity.class, sendCard).setup().get();
        // The card opens addressed to the reminder's title.
        assertEquals("小明", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());

        click(card.findViewById(R.id.tv_right));
        Intent pickCard = shadowOf(card).getNextStartedActivity();
        BlessCardListActivity list = Robolectric.buildActivity(BlessCardListActivity.class, pickCard).setup().get();
        await(() -> list.findViewById(R.id.iv_bg) != null);
        click(list.findViewById(R.id.iv_bg));
        // Tapping a background finishes the list with result code 2183 and an "image" extra.
        assertEquals(2183, shadowOf(list).getResultCode());
        String image = shadowOf(list).getResultIntent().getStringExtra("image");
        assertTrue(image, image.endsWith("/uploadFile/Card/Birthday_1.png"));
        // Delivers that result to the card screen as the system would; it stores the URL and loads
        // the picture.
        shadowOf(card).receiveResult(pickCard, 2183, shadowOf(list).getResultIntent());
        assertEquals(image, card.imageUrl);
        // The background image loads asynchronously, so the test waits for a drawable.
        await(() -> card.ivBg.getDrawable() != null);

        click(card.findViewById(R.id.iv_sms));
        Intent pickText = shadowOf(card).getNextStartedActivity();
        // FromCard puts the text list in picking mode: a tap returns the text with result 0x111
        // (273) rather than sharing it.
        assertTrue(pickText.getBooleanExtra("FromCard", false));
        BlessMessageActivity texts = Robolectric.buildActivity(BlessMessageActivity.class, pickText).setup().get();
        click(firstBlessing(texts));
        assertEquals(0x111, shadowOf(texts).getResultCode());
        shadowOf(card).receiveResult(pickText, 0x111, shadowOf(texts).getResultIntent());
        assertEquals("祝你生日快乐，天天开心！", ((TextView) card.findViewById(R.id.et_body)).getText().toString());

        // Composing the card copies the text into tv_body and opens a share popup whose SMS entry
        // is hidden.
        click(card.findViewById(R.id.btn_card));
        await(() -> popup() != null && popup().isShowing());
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.layout_msg).getVisibility());
        assertEquals("祝你生日快乐，天天开心！", ((TextView) card.findViewById(R.id.tv_body)).getText().toString());
        click(popup().getContentView().findViewById(R.id.layout_weibo));
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
        // The body layout remains visible after a cancelled share.
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_body).getVisibility());
    }

    @Test
    public void buyProWithAlipayOrWeChatEndsUnpaidAndStaysLocked() throws Exception {
        logIn("13900000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.layout_buy));
        ActivityController<BuyNoticeActivity> controller = Robolectric.buildActivity(BuyNoticeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        BuyNoticeActivity buy = controller.get();
        Button price = buy.findViewById(R.id.btn_buy);
        // The price text comes from the server, so the test waits for it.
        await(() -> "¥18.00/年".contentEquals(price.getText()));
        ListView details = buy.findViewById(R.id.lv_buy);
        assertEquals(3, details.getAdapter().getCount());
        // Row views are made directly from the adapter, with no convertView, so the list need not
        // be laid out.
        View first = details.getAdapter().getView(0, null, details);
        assertEquals("云备份", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        TextView status = buy.findViewById(R.id.tv_delay);
        await(() -> "您尚未购买专业版".contentEquals(status.getText()));

        click(price);
        // In the payment dialog tv_photo is the Alipay choice; that payment ends with the cancel
        // toast.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo)); // 支付宝支付
        await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the later wait proves the status was written again after the WeChat attempt.
        status.setText("");
        click(price);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera)); // 微信支付
        // Pausing and resuming stands for coming back from WeChat; the resume refreshes the
        // licence status.
        controller.pause().resume(); // back from WeChat
        await(() -> "您尚未购买专业版".contentEquals(status.getText()));
        assertFalse(AppAuthUtils.getHasAuth());

        click(main.findViewById(R.id.tv_completed));
        // Completed records are a Pro feature: the tap shows a toast and starts BuyNoticeActivity.
        await(() -> "查看完成记录是专业版功能,请先升级".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BuyNoticeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

}
