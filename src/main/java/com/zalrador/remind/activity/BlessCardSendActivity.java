/*
 * Runs the greeting-card screen. initData finds the reminder by uuid or server id, shows its title
 * and date, and fills the background image and message text from cached kinds chosen by blessType
 * and tag. The "选择图片" button and the SMS icon open picker activities, and onActivityResult applies
 * what they return. On send, screenOn puts the plain-text copy in place of the editor, snapshots
 * rlEditBg to a bitmap and opens a ShareWindow. When sharing succeeds, fails or is cancelled, the
 * editor comes back.
 */
package com.zalrador.remind.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalrador.remind.R;
import com.zalrador.remind.bean.MessageKindsBean;
import com.zalrador.remind.bean.MessagesBean;
import com.zalrador.remind.bean.notice.RemindCategoryListEntity;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.ShareWindow;
import com.zalrador.remind.utils.SharedPrefenceUtils;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.BaseActivity;

public class BlessCardSendActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_save_bg)
    ImageView ivSaveBg;
    @BindView(R.id.rl_edit_bg)
    RelativeLayout rlEditBg;
    @BindView(R.id.iv_sms)
    ImageView ivSms;
    @BindView(R.id.et_body)
    EditText etBody;
    @BindView(R.id.tv_body)
    TextView tvBody;
    @BindView(R.id.rl_body)
    RelativeLayout rlBody;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.btn_card)
    Button btnCard;
    /**
     * blessType and tag together select an entry in both cached kinds and are passed on unchanged
     * to both pickers.
     */
    private String blessType;
    private String tag;
    private String uuid;
    ReminderEntity reminderEntity;
    private long serverID;
    @BindView(R.id.ll_set)
    LinearLayout llSet;
    /**
     * Holds the URL of the background last shown. Both the cached lookup and the card picker set
     * it through setBackgroundCard.
     */
    String imageUrl;
    @BindView(R.id.iv_hole)
    ImageView ivHolde;//上面的洞洞

    @Override
    protected void childInit() {
        tvTitle.setText("贺卡");
        tvRight.setText("选择图片");
        initData();
    }


    private void initData() {
        Intent intent = getIntent();
        blessType = intent.getStringExtra("BlessType");
        tag = intent.getStringExtra("tag");
        uuid = intent.getStringExtra("uuid");
        serverID = intent.getLongExtra("ServerID", 0);
        // A non-empty uuid wins and is looked up in the local database. Only when it is missing is
        // a positive ServerID used. With neither, reminderEntity stays null, and the name and date
        // keep their layout text.
        if (!TextUtils.isEmpty(uuid))
            reminderEntity = DBManager.getReminder(uuid);
        else if (serverID > 0)
            reminderEntity = RemindCategoryListEntity.getInstance().getByServerID((int) serverID);
        if (reminderEntity != null) {
            tvName.setText(reminderEntity.getTitle());
            String date = reminderEntity.getDisplayStringForDate();
            tvDate.setText(date);
        }
        // The body editor is the view kept visible while the soft keyboard is open.
        controlKeyboardLayout(etBody);
        // Two separate caches are read: card kinds supply the background image and message kinds
        // supply the text. If either cache or its (blessType, tag) entry is missing, only that
        // part keeps its layout default.
        MessageKindsBean messageKindsBean = SharedPrefenceUtils.getBlessCardKinds(this);
        MessageKindsBean messageKindsBean1 = SharedPrefenceUtils.getBlessMessageKinds(this);
        if (messageKindsBean != null) {
            MessagesBean messagesBean = messageKindsBean.getMessagesBean(blessType, tag);
            if (messagesBean != null) {
                setBackgroundCard(messagesBean.getImageUrl());
            }
        }
        if (messageKindsBean1 != null) {
            MessagesBean messagesBean = messageKindsBean1.getMessagesBean(blessType, tag);
            if (messagesBean != null) {
                setMessageBody(messagesBean.getMessageContent());
            }
        }

    }

    /**
     * Puts the cursor after the last character so the user can keep typing at the end.
     */
    void setMessageBody(String messageContent) {
        etBody.setText(messageContent);
        etBody.setSelection(messageContent.length());
    }

    /**
     * Records the URL before Glide loads it as a bitmap into the card background view.
     */
    void setBackgroundCard(String imageUrl) {
        this.imageUrl = imageUrl;
        Glide.with(this).load(imageUrl).asBitmap().into(ivBg);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_bless_card_send;
    }

    /**
     * Scrolls the whole content root so scrollToView's bottom lines up with the bottom of the
     * visible frame while the keyboard is up. For example, with a 1920 px root and a visible
     * bottom of 1100, 820 px are hidden, which is over 100, so it counts as open. A view at y 1000
     * that is 300 high then gives a scroll of 1300 - 1100 = 200. Any later layout with 100 px or
     * less hidden scrolls back to 0.
     */
    private void controlKeyboardLayout(final View scrollToView) {
        final View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // The listener is added once and never removed, so it runs on every layout pass for as
        // long as the activity lives.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);

                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

                if (rootInvisibleHeight > 100) {  //软键盘弹出来的时候
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘收回后，滚动回去
                    root.scrollTo(0, 0);
                }
            }
        });
    }


    @OnClick({R.id.tv_right, R.id.iv_sms, R.id.iv_back, R.id.btn_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                Intent intent = new Intent(this, BlessCardListActivity.class);
                intent.putExtra("BlessType", blessType);
                intent.putExtra("tag", tag);
                // The request code must match the 2183 case in onActivityResult, which reads the
                // "image" extra.
                startActivityForResult(intent, 2183);
                break;
            case R.id.iv_sms:
                Intent mIntent = new Intent(this, BlessMessageActivity.class);
                mIntent.putExtra("tag", tag);
                mIntent.putExtra("BlessType", blessType);
                // FromCard is passed to the message activity and on to its fragments.
                mIntent.putExtra("FromCard", true);
                startActivityForResult(mIntent, 273);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_card:
                // Text that is only whitespace counts as empty: the user gets a toast and no
                // snapshot is taken.
                if (TextUtils.isEmpty(etBody.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入或选择祝福语");
                    return;
                }
                screenOn();
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the returned intent is checked, not resultCode. Any result that carries data is
        // applied, and a null intent is ignored.
        if (data == null) return;
        switch (requestCode) {
            case 2183:
                //贺卡选择
                String image = data.getStringExtra("image");
                setBackgroundCard(image);
                break;
            case 273:
                // The "data" extra becomes the editor text, and the cursor is moved to its end.
                String text = data.getStringExtra("data");
                setMessageBody(text);
                break;
            default:
                break;
        }

    }

    /**
     * The static tvBody copy takes the editor's place before the capture, so the bitmap holds
     * plain text and not the edit box. The background thread only posts work to the UI thread,
     * where every view is touched.
     */
    private void screenOn() {
        tvBody.setText(etBody.getText());
        rlBody.setVisibility(View.GONE);
        tvBody.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlEditBg.setDrawingCacheEnabled(true);
                        // The drawing cache is copied into a new bitmap, then caching is turned
                        // off again. The popup receives the copy.
                        Bitmap bitmap = Bitmap.createBitmap(rlEditBg.getDrawingCache());
                        rlEditBg.setDrawingCacheEnabled(false);
                        ShareWindow shareWindow = new ShareWindow(BlessCardSendActivity.this, bitmap);
                        // All three outcomes call resumeBody, so the editor always comes back
                        // however the share ends.
                        shareWindow.onListener = new ShareWindow.OnListener() {
                            @Override
                            public void onSuccess() {
                                resumeBody();
                            }

                            @Override
                            public void onError() {
                                resumeBody();
                            }

                            @Override
                            public void onCancel() {
                                resumeBody();
                            }

                            void resumeBody() {
                                rlBody.setVisibility(View.VISIBLE);
                                tvBody.setVisibility(View.GONE);
                            }
                        };
                        shareWindow.showPopupWindow();
                    }
                });
            }
        }).start();
    }


    /**
     * Builds an anti-aliased, kerned paint with a 34 px text size. The color string goes through
     * Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
     */
    private TextPaint myTextPaint(String color) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(34f);
        textPaint.setColor(Color.parseColor(color));
        return textPaint;
    }

    /**
     * 文字绘制到画布上
     **/
    private void drawText(Canvas canvas, TextPaint textPaint,
                          String textString, int x, int y, int width) {
        // Wraps the text 30 px narrower than the given width, so a width of 600 wraps at 570. The
        // canvas is translated and not restored, so later draws on the same canvas stay offset by
        // (x, y).
        StaticLayout staticLayout = new StaticLayout(textString, textPaint,
                width - 30, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.translate(x, y);
        staticLayout.draw(canvas);
    }
}
