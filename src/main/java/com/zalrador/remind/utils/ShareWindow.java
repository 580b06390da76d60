/*
 * Shows a full-screen popup of share rows (SMS, WEIXIN, WEIXIN_CIRCLE, SINA) and sends one of
 * three payloads: a reminder, plain text or a bitmap. A constructor fixes the content type and
 * payload and builds the view in initWight. showPopupWindow then toggles the popup, and every row
 * click reaches onClick, which dispatches on contentType to shareReminder, shareText or
 * shareImage. Those map the clicked row either to sendSMS, which opens the messaging app, or to
 * sendSocial, which hands a ShareAction to the UMeng social SDK. SDK outcomes return through
 * umShareListener, which shows a toast and forwards to the optional OnListener.
 */
package com.zalrador.remind.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.zalrador.remind.R;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.views.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.net.URLEncoder;

public class ShareWindow extends PopupWindow implements View.OnClickListener {

    public enum ContentType {
        Reminder(1), Text(2), Image(3);

        int value;

        ContentType(int value) {
            this.value = value;
        }
    }

    /**
     * Serves as context for toasts and inflation, launches the SMS intent and supplies the root
     * view the popup is anchored to.
     */
    BaseActivity activity;
    private ReminderEntity sharedReminder;
    private Bitmap sharedImage;
    private String sharedText;
    /**
     * Read only when building the reminder link's query string.
     */
    private String shareID;
    private ShareWindow.ContentType contentType;
    /**
     * Optional; every callback checks it for null, so leaving it unset just skips the
     * notifications.
     */
    public OnListener onListener;

    public interface OnListener {
        void onSuccess();

        void onCancel();

        void onError();
    }

    public ShareWindow(BaseActivity activity, String text) {
        this(activity, ShareWindow.ContentType.Text, null, null, text, null, true);
    }

    /**
     * Bitmap shares pass isCanSms false, so the SMS row is hidden; shareImage has no SMS case to
     * match.
     */
    public ShareWindow(BaseActivity activity, Bitmap bitmap) {
        this(activity, ShareWindow.ContentType.Image, null, null, null, bitmap, false);
    }

    public ShareWindow(BaseActivity activity, String shareID, ReminderEntity reminder) {
        this(activity, ShareWindow.ContentType.Reminder, shareID, reminder, null, null, true);
    }

    /**
     * Only the payload matching contentType is read later, so the others may be null; SMS
     * visibility is fixed here when the view is built.
     */
    public ShareWindow(BaseActivity activity, ShareWindow.ContentType contentType, String shareID, ReminderEntity reminder, String text, Bitmap bitmap, boolean isCanSms) {
        this.activity = activity;
        this.contentType = contentType;
        this.shareID = shareID;
        this.sharedReminder = reminder;
        this.sharedText = text;
        this.sharedImage = bitmap;
        this.initWight(activity, isCanSms);
    }

    /**
     * An "smsto:" URI with no recipient opens a composer with the body prefilled; request code
     * 1002 goes to the activity, and no OnListener callback fires on this path.
     */
    private void sendSMS(String text) {
        Uri uri = Uri.parse("smsto:");
        Intent shareIntent = new Intent(Intent.ACTION_VIEW, uri);
        shareIntent.putExtra("sms_body", text);
        shareIntent.setType("vnd.android-dir/mms-sms");
        activity.startActivityForResult(shareIntent, 1002);
    }

    /**
     * onStart is ignored; each outcome shows a short toast and then forwards to onListener.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功啦", Toast.LENGTH_SHORT).show();
            if (onListener != null) {
                onListener.onSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败啦" + ":" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            if (onListener != null) {
                onListener.onError();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消了", Toast.LENGTH_SHORT).show();
            if (onListener != null) {
                onListener.onCancel();
            }
        }
    };

    /**
     * Precedence is link, then image, then text: with a url the image becomes the link card's
     * thumbnail, so reminders always go out as web cards, images as bare images and text as plain
     * text.
     */
    void sendSocial(SHARE_MEDIA platform, String title, String content, UMImage image, String url) {
        ShareAction action = new ShareAction(activity).setPlatform(platform)
                .setCallback(umShareListener);
        if (url != null) {
            action.withMedia(new UMWeb(url, title, content, image));
        } else if (image != null) {
            action.withMedia(image);
        } else {
            action.withText(content);
        }
        action.share();
    }

    /**
     * Acts as a toggle: a second call while showing dismisses and reports onCancel; exceptions are
     * printed and not passed to the caller.
     */
    public void showPopupWindow() {
        try {
            if (!isShowing())
                showAtLocation(activity.getRootView(), Gravity.BOTTOM, 0, 0);
            else
                handleDismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the four share rows, the cancel button and the backdrop. Cancel and backdrop
     * report a cancel and dismiss; share rows dismiss and then share.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel || v.getId() == R.id.root_view) {
            handleDismiss();
            return;
        }
        // Share rows dismiss without onCancel, because the outcome arrives later through
        // umShareListener.
        dismiss();
        switch (contentType) {
            case Reminder:
                shareReminder(v);
                break;
            case Text:
                shareText(v);
                break;
            case Image:
                shareImage(v);
                break;
        }
    }

    void shareReminder(View v) {
        // A reminder share with no reminder does nothing, and the popup is already dismissed.
        if (sharedReminder == null) {
            return;
        }

        UMImage umImage;
        int res;
        String imageStr = sharedReminder.getImage();
        // A numeric image string selects a bundled picture chosen by the reminder's kind, not by
        // the number itself; any other non-empty string is read as a file path, and an empty one
        // falls back to the app logo.
        if (!TextUtils.isEmpty(imageStr)) {
            if (AppUtil.isNumber(imageStr)) {
                res = AppUtil.getImageRes(sharedReminder.getKind());
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), res);
                umImage = new UMImage(activity, bitmap);
            } else {
                umImage = new UMImage(activity, new File(imageStr));
            }
        } else {
            umImage = new UMImage(activity, R.mipmap.logo);
        }
        String title = sharedReminder.getTitle();
        String time = sharedReminder.getDisplayStringForDateAndTime(false);
        String text = "";
        // If encoding fails, the raw value stays in the link; for example "a b" normally becomes
        // "a+b".
        try {
            title = URLEncoder.encode(title, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            time = URLEncoder.encode(time, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "http://www.share-host.example/share/shareReminder.htm?kind=" +
                sharedReminder.getKind() + "&title=" + title + "&time=" + time + "&shareID=" + shareID;
        // With complete timing info the text adds a newline and the date/time; otherwise it is the
        // title followed by two spaces.
        if (sharedReminder.getRemindCalculator().infoIsCompleted()) {
            text = "别忘了：" + sharedReminder.getTitle() + "\n" + sharedReminder.getDisplayStringForDateAndTime(false);
        } else {
            text = "别忘了：" + sharedReminder.getTitle() + "  ";
        }


        switch (v.getId()) {
            case R.id.layout_msg:
                sendSMS("向您分享一个重要提醒\n" + text + "点击查看:" + url);
                break;
            case R.id.layout_wechat:
                sendSocial(SHARE_MEDIA.WEIXIN, "向您分享一个重要提醒", text, umImage, url);
                break;
            case R.id.layout_wechat_friend:
                // WEIXIN_CIRCLE gets the header and text as both title and description, unlike the
                // other rows, which use the bare header as title.
                sendSocial(SHARE_MEDIA.WEIXIN_CIRCLE, "向您分享一个重要提醒" + "  " + text, "向您分享一个重要提醒" + "  " + text, umImage, url);
                break;

            case R.id.layout_weibo:
                sendSocial(SHARE_MEDIA.SINA, "向您分享一个重要提醒", text, umImage, url);
                break;
        }
    }

    /**
     * Reports a cancel before dismissing.
     */
    void handleDismiss() {
        if (onListener != null) {
            onListener.onCancel();
        }
        dismiss();
    }

    /**
     * Text is shared with no title, image or link, so it goes out as plain text.
     */
    void shareText(View v) {
        LogUtils.d("==null==");
        switch (v.getId()) {
            case R.id.layout_msg:
                sendSMS(sharedText);
                break;
            case R.id.layout_wechat:
                sendSocial(SHARE_MEDIA.WEIXIN, null, sharedText, null, null);
                break;
            case R.id.layout_wechat_friend:
                sendSocial(SHARE_MEDIA.WEIXIN_CIRCLE, null, sharedText, null, null);
                break;
            case R.id.layout_weibo:
                sendSocial(SHARE_MEDIA.SINA, null, sharedText, null, null);
                break;
        }
    }

    void shareImage(View v) {
        LogUtils.d("==null==");
        // The stored bitmap is wrapped once here and shared to whichever social row was tapped.
        UMImage umImage = new UMImage(activity, sharedImage);
        switch (v.getId()) {
            case R.id.layout_wechat:
                sendSocial(SHARE_MEDIA.WEIXIN, null, null, umImage, null);
                break;
            case R.id.layout_wechat_friend:
                sendSocial(SHARE_MEDIA.WEIXIN_CIRCLE, null, null, umImage, null);
                break;
            case R.id.layout_weibo:
                sendSocial(SHARE_MEDIA.SINA, null, null, umImage, null);
                break;
        }
    }

    /**
     * Fills the screen so the translucent backdrop covers the activity; the share rows come from
     * the inflated layout.
     */
    private void initWight(Activity activity, boolean isCanSms) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View exitView = inflater.inflate(R.layout.share_window, null);
        setContentView(exitView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable and outside-touchable let the popup take the back key and touches outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Translucent black backdrop; taps on root_view inside it are handled in onClick as a
        // cancel.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(android.R.style.Animation_Dialog);

        LinearLayout layoutMsg = (LinearLayout) exitView.findViewById(R.id.layout_msg);
        LinearLayout layoutWechat = (LinearLayout) exitView.findViewById(R.id.layout_wechat);
        LinearLayout layoutWechatFriend = (LinearLayout) exitView.findViewById(R.id.layout_wechat_friend);
        LinearLayout layoutWeibo = (LinearLayout) exitView.findViewById(R.id.layout_weibo);
        TextView cancelButton = (TextView) exitView.findViewById(R.id.tv_cancel);
        View rootView = exitView.findViewById(R.id.root_view);

        // All six views share one listener, and onClick tells them apart by view id.
        layoutMsg.setOnClickListener(this);
        layoutWechat.setOnClickListener(this);
        layoutWechatFriend.setOnClickListener(this);
        layoutWeibo.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rootView.setOnClickListener(this);

        if (isCanSms) {
            layoutMsg.setVisibility(View.VISIBLE);
        } else {
            layoutMsg.setVisibility(View.GONE);
        }
    }
}
