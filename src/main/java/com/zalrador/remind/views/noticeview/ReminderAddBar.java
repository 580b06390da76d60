/*
 * Bottom bar for creating reminders either by typing, through RemindEditHelper, or by voice,
 * through an AudioRecordButton. The input mode is saved with SpUtil. initData restores it with
 * isDefaultInput, and the microphone icon toggles it, swapping which of the add label and the
 * record button is visible. A press on the record button first checks the recording permission. It
 * then registers a listener whose recognised text is parsed into a reminder, which is saved, shown
 * in a confirmation activity and scheduled as an alarm. The hosting activity passes results in
 * through onActivityResult.
 */
package com.zalrador.remind.views.noticeview;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.zalrador.remind.AudioRecordButton;
import com.zalrador.remind.R;
import com.zalrador.remind.activity.DialogSaveNoticeActivity;
import com.zalrador.remind.bean.TitleToReminderBean;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.AppAuthUtils;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.NotificationSendUtil;
import com.zalrador.remind.utils.RemindEditHelper;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.views.BaseActivity;

public class ReminderAddBar extends LinearLayout implements View.OnClickListener {

    TextView tvAdd;
    ImageView tvRili;
    ImageView ivYuYin;
    AudioRecordButton llYuYin;
    /**
     * True while voice mode is shown and false in keyboard mode; it mirrors the saved SpUtil flag
     * and decides which way the next toggle goes.
     */
    boolean changeInoput;
    /**
     * A new helper is created on each add click; it stays null until the first click, so
     * onActivityResult does nothing before then.
     */
    RemindEditHelper remindEditHelper;

    public ReminderAddBar(Context context) {
        this(context, null);
    }

    public ReminderAddBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderAddBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ReminderAddBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData();
    }

    /**
     * The context is cast to BaseActivity, so this bar has to be hosted by one; any other context
     * throws a ClassCastException.
     */
    private BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    private void initData() {
        LayoutInflater.from(getActivity()).inflate(R.layout.view_reminder_addbar, this);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvRili = (ImageView) findViewById(R.id.iv_rili);
        ivYuYin = (ImageView) findViewById(R.id.iv_huatong);
        llYuYin = (AudioRecordButton) findViewById(R.id.ll_yuyin);
        tvAdd.setOnClickListener(this);
        tvRili.setOnClickListener(this);
        ivYuYin.setOnClickListener(this);
        isDefaultInput();
        llYuYin.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // check the recording permission before the record button handles the press
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The finish listener is set inside the granted-permission callback, so it is
                    // registered again on each press for which permission is reported as granted.
                    AppAuthUtils.getAppAuthStatus(getActivity(), "语音录入", new AppAuthUtils.CallbackForGetAppAuthStatus() {

                        @Override
                        public void onNoAuth() {

                        }

                        @Override
                        public void onHasAuth() {
                            try {
                                llYuYin.setOnAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

                                    @Override
                                    public void onFinish(String text) {
                                        // The recognised text is handed on as the JSON string that
                                        // sendVoiceData parses into reminders.
                                        sendVoiceData(text);

                                    }

                                    @Override
                                    public void error(String errors) {
                                        getActivity().mToast(errors);
                                    }
                                });
                            } catch (Exception e) {
                                LogUtils.e(e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    });
                }
                // Returning false leaves the event unconsumed, so the record button still handles
                // the press itself after this check.
                return false;
            }
        });
    }

    /**
     * Sets the visibility, icon and changeInoput from the saved flag. Voice mode shows the record
     * button with a keyboard icon for switching back; keyboard mode shows the add label with a
     * voice icon.
     */
    private void isDefaultInput() {
        if (!SpUtil.getVoiceInput()) {
            llYuYin.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
            ivYuYin.setImageResource(R.mipmap.tab_icon_voice);
            changeInoput = false;
        } else {
            llYuYin.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            ivYuYin.setImageResource(R.mipmap.tab_icon_keyboard);
            changeInoput = true;
        }
    }

    /**
     * Only the first parsed reminder is used, and a null result or an empty list does nothing. The
     * reminder is saved before the confirmation activity opens with its uuid, and only then is it
     * passed to NotificationSendUtil.setOneAlarmAndClearOld.
     */
    private void sendVoiceData(String jsonStr) {
        TitleToReminderBean addNoticeDataModel = TitleToReminderBean.parseJson(jsonStr);

        if (addNoticeDataModel != null && addNoticeDataModel.getReminders() != null
                && addNoticeDataModel.getReminders().size() > 0) {
            ReminderEntity reminderEntity = addNoticeDataModel.getReminders().get(0);
            DBManager.saveReminder(reminderEntity);
            DialogSaveNoticeActivity.showActivity(getActivity(), MarkHelper.RESULT_SAVE, reminderEntity.getUuid(), addNoticeDataModel.getCompletedTitle());

            NotificationSendUtil.setOneAlarmAndClearOld(getActivity(), reminderEntity);
        }
    }

    /**
     * Forwards the result to the helper from the most recent add click; results that arrive before
     * any add click are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (remindEditHelper != null) {
            remindEditHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void close() {
        llYuYin.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // A new helper replaces the previous one on each click, so only the latest helper
                // receives onActivityResult.
                remindEditHelper = new RemindEditHelper(getActivity());
                remindEditHelper.setAddBarLayout(v);
                break;
            case R.id.iv_rili:
                break;
            case R.id.iv_huatong:
                // toggle between voice and keyboard input
                if (!changeInoput) {
                    SpUtil.setVoiceInput(true);
                    llYuYin.setVisibility(View.VISIBLE);
                    tvAdd.setVisibility(View.GONE);
                    ivYuYin.setImageResource(R.mipmap.tab_icon_keyboard);
                    changeInoput = true;
                } else {
                    SpUtil.setVoiceInput(false);
                    llYuYin.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.VISIBLE);
                    ivYuYin.setImageResource(R.mipmap.tab_icon_voice);
                    changeInoput = false;
                }
            default:
                break;
        }
    }
}
