/*
 * Edits one reminder. childInit wires up the photo grid and the time list. initData then loads the
 * reminder named by the "uuid" extra, or builds a new one from the kind extras, and
 * refreshWithTempEntity paints every row from the working copy in reminderEntityTemp. Each row
 * opens another activity or a photo chooser, and onActivityResult writes the returned value into
 * reminderEntityTemp, marks the screen modified and repaints that row. Times stay in timeList and
 * weekdays stay in the check boxes until saveReminder copies both into the entity and stores it
 * through RemindEditHelper.
 */
package com.zalrador.remind.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.bumptech.glide.Glide;
import com.zalrador.remind.R;
import com.zalrador.remind.adapter.TimerAdapter;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.notice.BeforeRemindIntervalList;
import com.zalrador.remind.bean.notice.CyclePeriodPickedValue;
import com.zalrador.remind.bean.notice.MusicItem;
import com.zalrador.remind.bean.notice.RemindDate;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.data.KindUtils;
import com.zalrador.remind.bean.notice.AlarmClockWeekDay;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.AppUtil;
import com.zalrador.remind.utils.CameraUtils;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.FileUtil;
import com.zalrador.remind.utils.ImageUtils;
import com.zalrador.remind.utils.RemindEditHelper;
import com.zalrador.remind.utils.TimeUtils;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.AutoListView;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.CircleImage;
import com.zalrador.remind.views.ConfirmDialog;
import com.zalrador.remind.views.PhotoChooseStyleView;
import com.zalrador.remind.views.view.SWCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class EditNoticeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    private static final String TAG = "EditNoticeActivity";

    /**
     * Both entities are static, so they belong to the class rather than to one screen instance;
     * initData overwrites them each time the activity is set up.
     */
    private static ReminderEntity reminderEntityTemp;
    private static ReminderEntity reminderEntityOriginal;
    @BindView(R.id.iv_add_pic)
    BGASortableNinePhotoLayout ivAddPic;

    @BindView(R.id.iv_add_time)
    RelativeLayout ivAddTime;

    @BindView(R.id.lv_add_time)
    AutoListView autoListView;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.ll_birthday)
    RelativeLayout llBirthday;
    @BindView(R.id.ll_week)
    LinearLayout llWeek;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_one)
    SWCheckBox tvOne;
    @BindView(R.id.tv_two)
    SWCheckBox tvTwo;
    @BindView(R.id.tv_three)
    SWCheckBox tvThree;
    @BindView(R.id.tv_four)
    SWCheckBox tvFour;
    @BindView(R.id.tv_five)
    SWCheckBox tvFive;
    @BindView(R.id.tv_six)
    SWCheckBox tvSix;
    @BindView(R.id.tv_seven)
    SWCheckBox tvSeven;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_interval)
    TextView tvInteval;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.rl_pre_time)
    RelativeLayout rlPreTime;
    @BindView(R.id.rl_inteval)
    RelativeLayout rlInteval;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pre_time)
    TextView tvPreTime;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_kind)
    TextView tvkind;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_show)
    RelativeLayout rlShow;
    @BindView(R.id.ll_layout_show)
    LinearLayout llLayoutShow;
    @BindView(R.id.rl_ling)
    RelativeLayout rlLing;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_remark)
    RelativeLayout rlRemark;
    @BindView(R.id.iv_kind_icon)
    CircleImage ivKindIcon;
    @BindView(R.id.iv_isshow)
    ImageView ivIsShow;

    AlertDialog dialog;
    View inflate;

    public static final String KIND_TYPE = "TYPE";
    public static final int PRE_TIME = 545;
    public static final int TYPE_FILE = 1;
    public static final int TYPE_HEAD = 0;
    private TimerAdapter timerAdapter;
    /**
     * initData fills this with tvSeven first, then tvOne to tvSix, so index i stands for weekday
     * number i + 1 in both switchKind and saveReminder; for example day 1 maps to tvSeven and day
     * 3 maps to tvTwo.
     */
    private List<SWCheckBox> listCheckBox = new ArrayList<>();
    private List<AlarmClockWeekDay> listData = new ArrayList<>();
    /**
     * Working copy of the reminder times shown by timerAdapter; it is written back to the entity
     * only in saveReminder, so adding, replacing or deleting entries here does not yet change
     * reminderEntityTemp.
     */
    private List<String> timeList = new ArrayList<>();
    List<String> timeFormatExceptions = new ArrayList<>();


    private long longTime = 0;

    /**
     * True means the llLayoutShow section is hidden; it starts false with the section shown, and
     * each tap on rl_show flips the flag, the visibility and the arrow icon together.
     */
    private boolean isShow;

    /**
     * Paths the camera is told to write to; they are set before the camera starts, because the
     * result handlers get no path back and read these instead.
     */
    private String cameraPhotoPath = "";
    private String cameraHeadPath = "";
    /**
     * Remembers the chooser type last passed to pickPhoto, 2 for the photo set and 1 for the head
     * image, so a granted permission can reopen the same chooser.
     */
    private int pickType = GRALLY_RESULT_PHOTOES;

    private static final int CAMERA_RESULT_HEAD = 11;
    private static final int CAMERA_RESULT_PHOTOES = 12;
    /**
     * The gallery codes equal the type values given to pickPhoto, because the gallery picker is
     * started with the type itself as its request code.
     */
    private static final int GRALLY_RESULT_HEAD = 1;
    private static final int GRALLY_RESULT_PHOTOES = 2;
    private static final int DATE = 8738;
    private static final int TITLE = 272;
    /**
     * Request code for the kind chooser opened by chooseTitle; its result carries the new kind
     * under Constant.KIND.
     */
    private static final int TITLE_KIND = 274;
    private static final int BACK_UP = 281;
    /**
     * Becomes true only in onActivityResult, when any result other than RESULT_CANCELED arrives;
     * wantToBack uses it to decide whether to ask before leaving.
     */
    private boolean isModify = false;
    private static final int INTEVAL = 548;
    private static final int TIME = 8739;
    private final static int DENIED_TAG = 0;

    /**
     * Starts the editor for a result; after a successful save the caller receives RESULT_OK with
     * the saved reminder's uuid under the same "uuid" key.
     */
    public static void showActivity(Activity ctx, int requestcode,String uuid) {
        Intent intent = new Intent(ctx, EditNoticeActivity.class);
        intent.putExtra("uuid", uuid);
        ctx.startActivityForResult(intent, requestcode);
    }



    /**
     * Uses the bound views directly, and wires timerAdapter before initData runs, because
     * refreshWithTempEntity notifies that adapter and calls checkTimeStatus on the list.
     */
    @Override
    protected void childInit() {
        CameraUtils.init(this);
        FileUtil.init();
        scrollView.setFocusable(false);
        ivAddPic.setDelegate(this);
        // Columns follow the screen width in steps of 150 pixels with integer division; a
        // 1080-pixel-wide screen gives 1080 / 150 = 7 columns.
        ivAddPic.setItemSpanCount(AppUtil.getScreenWidth(this) / 150);
        autoListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        timerAdapter = new TimerAdapter(EditNoticeActivity.this, timeList);
        autoListView.setAdapter(timerAdapter);
        // Tapping a time opens the time picker with that time and its position, so the result
        // replaces the entry instead of adding a new one.
        timerAdapter.setOnClickTitle(new TimerAdapter.ClickListener() {//点击标题
            @Override
            public void onClick(int position) {
                String time = timeList.get(position);
                showTime(time, position);
            }
        });

        // Deleting only changes timeList; the entity keeps its old times until saveReminder copies
        // the list, and checkTimeStatus brings back the placeholder when the last time is removed.
        timerAdapter.setDeleteListener(new TimerAdapter.DeleteListener() {
            @Override
            public void delete(int position) {
                timeList.remove(position);
                timerAdapter.notifyDataSetChanged();
                checkTimeStatus();
                ToastUtils.showToast(EditNoticeActivity.this, "删除成功");
            }
        });
        initData();
    }

    private void initData() {
        // Clearing first keeps both lists from growing if initData runs again on the same
        // instance.
        listCheckBox.clear();
        listData.clear();

        listCheckBox.add(tvSeven);
        listCheckBox.add(tvOne);
        listCheckBox.add(tvTwo);
        listCheckBox.add(tvThree);
        listCheckBox.add(tvFour);
        listCheckBox.add(tvFive);
        listCheckBox.add(tvSix);

        // The "uuid" extra set by showActivity selects the reminder; without one ("继续添加") a
        // new reminder is made from the kind and calendar extras. Cloning keeps the loaded entity
        // apart from the copy being edited.
        reminderEntityOriginal = DBManager.getReminder(getIntent().getStringExtra("uuid"));
        if (!getIntent().hasExtra("uuid")) {
            reminderEntityOriginal = new ReminderEntity();
            reminderEntityOriginal.setKind(getIntent().getIntExtra(Constant.KIND, 1));
            reminderEntityOriginal.setKnowYear(getIntent().getBooleanExtra("isKnow", true));
            reminderEntityOriginal.setIsLunar(getIntent().getBooleanExtra("isLunar", false));
            reminderEntityOriginal.setSolarLunarBothRemind(getIntent().getBooleanExtra("isSolarLunarBothRemind", false));
        }
        // A null lookup result leaves nothing to edit, so the activity closes at once without
        // setting a result.
        if (reminderEntityOriginal != null) {
            reminderEntityTemp = reminderEntityOriginal.clone();
        } else {
            reminderEntityTemp = null;
        }
        if (reminderEntityTemp != null) {
            refreshWithTempEntity();
        } else {
            finish();
        }
    }


    /**
     * Runs on load and again after the kind changes. switchKind comes first because it sets which
     * rows are visible and fills the weekday boxes before the other values are written in.
     */
    private void refreshWithTempEntity() {

        int kind = reminderEntityTemp.getKind();
        //---设置基本信息
        tvTitle.setHint(KindUtils.getTitleLabel(kind));
        String dateTip = "请设置" + KindUtils.getDateLabelDisplay(kind);
        tvDate.setHint(dateTip);
        tvInteval.setHint("请选择循环周期");

        //---设置提醒方式
        switchKind(kind);

        //---设置头像
        setHeadDisplay();

        //---设置标题
        setTitleDisplay();

        //---设置日期
        RemindDate remindDate = reminderEntityTemp.getRemindDate();
        setRemindDateDisplay(remindDate);

        //---设置定时提醒
        List<String> autoTimeList = reminderEntityTemp.getAllTimesSorted();
        timeList.clear();

        if (autoTimeList != null) {
            timeList.addAll(autoTimeList);
        }
        timerAdapter.notifyDataSetChanged();
        checkTimeStatus();

        //---设置循环周期
        setPerDateIntervalCountDisplay();

        //---设置提前时间
        setBeforeRemindIntervalsDisplay();

        //---设置提醒图片
        pushCameraToPicContainer();

        //---设置铃声
        setRingtoneDisplay();

        //---设置备注
        setRemarkDisplay();
    }


    private void setHeadDisplay() {
        ImageUtils.setRemindImage(this, reminderEntityTemp.getImage(), ivKindIcon, reminderEntityTemp.getKind(), true);
    }


    private void setTitleDisplay() {
        String title = reminderEntityTemp.getTitle();
        tvTitle.setText(title);
    }
    /**
     * 初始化循环周期
     */

    private void setPerDateIntervalCountDisplay() {
        String cycleDisplay = reminderEntityTemp.getCyclePeriodPickedDisplay();
        tvInteval.setText(cycleDisplay);
    }

    /**
     * 初始化提前时间
     */
    private void setBeforeRemindIntervalsDisplay() {
        String beforeRemindTip = reminderEntityTemp.getBeforeRemindIntervalListString();
        tvPreTime.setText(beforeRemindTip);
    }


    /**
     * 设置铃声展示名
     */
    private void setRingtoneDisplay() {
        MusicItem ringMusic = reminderEntityTemp.getMusicItem();
        // getMusicItem is used without a null check here and in showRingtone, so this screen needs
        // the entity to supply a music item.
        tvMusic.setText(ringMusic.getName());
    }


    /**
     * 渲染备注的界面
     */
    private void setRemarkDisplay() {
        String remark = reminderEntityTemp.getRemark();
        tvRemark.setText(remark);
    }

    /**
     * Shows the "no time" text when timeList is empty and the list otherwise; every change to
     * timeList is followed by this call.
     */
    private void checkTimeStatus() {
        if (timeList.size() == 0) {
            tvTime.setVisibility(View.VISIBLE);
            autoListView.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.GONE);
            autoListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示提醒图片
     */
    private void pushCameraToPicContainer() {
        // Builds display paths from the stored names in the same order as the entity's photo list,
        // which onClickDeleteNinePhotoItem relies on when it removes one position from both.
        ArrayList<String> picList = new ArrayList<>();

        List<String> photoList = reminderEntityTemp.getPhotoList();
        if (photoList != null) {
            for (String timestampName : photoList) {
                picList.add(FileUtil.getFileRemindImagePath(timestampName).path);
            }
        }

        ivAddPic.setData(picList);
    }

    /**
     * 每种提醒事件的基础设置
     *
     * @param value
     */
    private void switchKind(int value) {
        // Kinds 1, 2, 3 and 5 show the date row and the advance-time row; 6 to 9 also show the
        // cycle row; 4 swaps the date row for the weekday row; 10 hides all four rows. Any other
        // value, such as the 0 a kind result without an extra yields, matches no case.
        switch (value) {
            case 1://生日
                unPressClock();
                rlInteval.setVisibility(View.GONE);
                rlPreTime.setVisibility(View.VISIBLE);
                tvkind.setText("生日");
                break;
            case 2://节日
                unPressClock();
                rlInteval.setVisibility(View.GONE);
                tvkind.setText("节日");
                rlPreTime.setVisibility(View.VISIBLE);
                break;
            case 3://纪念日
                unPressClock();
                rlPreTime.setVisibility(View.VISIBLE);
                rlInteval.setVisibility(View.GONE);
                tvkind.setText("纪念日");
                break;
            case 4://起床闹钟
                pressClock();
                rlPreTime.setVisibility(View.GONE);
                rlInteval.setVisibility(View.GONE);
                tvkind.setText("起床闹钟");
                // Every box is cleared first, so a weekday left checked by an earlier refresh does
                // not carry over.
                for (int i = 0; i < listCheckBox.size(); i++) {
                    listCheckBox.get(i).setChecked(false);
                }
                String alarmClockWeekDays = reminderEntityTemp.getAlarmClockWeekDays();
                // With no saved weekdays the default is tvOne to tvFive, which sit at indices 1 to
                // 5, so saving without changes stores days 2 to 6.
                if (TextUtils.isEmpty(alarmClockWeekDays)) {
                    tvOne.setChecked(true);
                    tvTwo.setChecked(true);
                    tvThree.setChecked(true);
                    tvFour.setChecked(true);
                    tvFive.setChecked(true);
                } else {
                    List<AlarmClockWeekDay> day = AppUtil.ParseToWeekDays(alarmClockWeekDays);
                    for (int i = 0; i < day.size(); i++) {
                        // Day numbers run from 1 to 7 and index the list from 0, so a saved day 1
                        // checks tvSeven; only saved days get white text here, the defaults keep
                        // their colour.
                        listCheckBox.get(day.get(i).getDay() - 1).setChecked(true);
                        listCheckBox.get(day.get(i).getDay() - 1).setTextColor(Color.WHITE);
                    }
                }
                break;
            case 5://单次提醒
                unPressClock();
                rlInteval.setVisibility(View.GONE);
                rlPreTime.setVisibility(View.VISIBLE);
                tvkind.setText("单次提醒");
                break;
            case 6://循环提醒
            case 7:
            case 8:
            case 9:
                unPressClock();
                rlPreTime.setVisibility(View.VISIBLE);
                rlInteval.setVisibility(View.VISIBLE);
                tvkind.setText("循环提醒");
                break;
            // Unlike the other kinds, this one calls neither pressClock nor unPressClock, so the
            // date row and the weekday row both end up hidden.
            case 10://喝水吃药
                llBirthday.setVisibility(View.GONE);
                llWeek.setVisibility(View.GONE);
                rlPreTime.setVisibility(View.GONE);
                rlInteval.setVisibility(View.GONE);
                tvkind.setText("喝水吃药");
                break;
        }
    }

    /**
     * 选中起床闹钟之后新增周
     */
    private void pressClock() {
        llBirthday.setVisibility(View.GONE);
        llWeek.setVisibility(View.VISIBLE);
    }

    /**
     * 反选选中起床闹钟
     */
    private void unPressClock() {
        llBirthday.setVisibility(View.VISIBLE);
        llWeek.setVisibility(View.GONE);
    }

    /**
     * One handler serves all rows; most cases open another activity whose answer arrives in
     * onActivityResult under the matching request code.
     */
    @OnClick({R.id.rl_title, R.id.iv_add_time, R.id.iv_add_pic, R.id.rl_remark, R.id.rl_head,
            R.id.ll_title, R.id.ll_birthday, R.id.iv_back, R.id.rl_show, R.id.rl_inteval, R.id.tv_finish, R.id.rl_pre_time, R.id.rl_ling
            })
    public void onClick(View view) {
        String title = "标题";
        switch (view.getId()) {
            case R.id.iv_add_pic://添加图片
                pickPhoto(GRALLY_RESULT_PHOTOES);
                break;
            case R.id.iv_back://返回键
                wantToBack();
                break;
            case R.id.iv_add_time://添加提醒时间
                String oldTime = null;
                // A new time starts at 10:00 when there are none; otherwise
                // TimeUtils.getNewTime2HourLater derives it from the last entry, which is the
                // greatest string since the list is sorted after each pick. Position -1 tells the
                // result handler to append.
                if (timeList == null || timeList.size() <= 0) {
                    oldTime = "10:00";
                } else {
                    oldTime = TimeUtils.getNewTime2HourLater(timeList.get(timeList.size() - 1));
                }
                showTime(oldTime, -1);
                break;
            case R.id.ll_title://选择标题类型
                chooseTitle();
                break;
            case R.id.ll_birthday://选择日期
                showDate();
                break;
            case R.id.rl_inteval://选择提醒周期
                // The current cycle value is handed to the dialog; its answer comes back under
                // RESULT_INTERVAL as the "cycle" extra.
                DialogIntervalActivity.showActivity(this, MarkHelper.RESULT_INTERVAL, reminderEntityTemp.getCyclePeriodPickedValue());
                break;
            case R.id.rl_pre_time://选择提前时间
                showBeforeRemindInterval();

                break;
            case R.id.rl_ling:
                showRingtone();
                break;
            case R.id.rl_remark://备注
                showRemark();
                break;
            case R.id.rl_title:
                title = "标题";
                // Kind 1 asks for a name instead of a title, and the current text is passed so the
                // editor starts from it.
                if (reminderEntityTemp.getKind() == 1) {
                    title = "姓名";
                }
                EditNameActivity.showActivity(this, MarkHelper.RESULT_TITLE, title, tvTitle.getText().toString(), false);
                break;
            case R.id.rl_head:
                pickPhoto(GRALLY_RESULT_HEAD);
                break;
            case R.id.tv_finish://保存
                saveReminder();
                break;
            case R.id.rl_show://展示事件
                // The first tap hides the section, because isShow starts false.
                if (!isShow) {
                    llLayoutShow.setVisibility(View.GONE);
                    isShow = true;
                    ivIsShow.setImageResource(R.mipmap.list_icon_down);
                } else {
                    llLayoutShow.setVisibility(View.VISIBLE);
                    isShow = false;
                    ivIsShow.setImageResource(R.mipmap.list_icon_up);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 日期点击
     */
    private void showDate() {
        RemindDate remindDate = reminderEntityTemp.getRemindDate();
        // The kind and current date are passed along; the answer returns under RESULT_BIRTH as a
        // RemindDate.
        DialogBirthdayActivity.showActivity(this, MarkHelper.RESULT_BIRTH, reminderEntityTemp.getKind(), remindDate);
    }

    private void showRingtone() {
        RingtoneActivity.showActivity(this, MarkHelper.RESULT_RINGTONE, reminderEntityTemp.getMusicItem().getKeyPath());
    }

    private void showRemark() {
        EditNameActivity.showActivity(this, MarkHelper.RESULT_REMARK, "备注", tvRemark.getText().toString(), true);
    }

    private void chooseTitle() {
        NoticeTitleActivity.showActivity(this, TITLE_KIND, reminderEntityTemp.getKind());
    }

    private void showBeforeRemindInterval() {
        // No request code is given here; the result handler expects the answer under
        // MarkHelper.RESULT_BEFORE_REMIND_INTERVAL with the "beforeRemindInterval" extra.
        BeforeRemindIntervalActivity.showActivity(this, reminderEntityTemp.getBeforeRemindIntervalList(), -1);
    }


    /**
     * Position -1 means a new time and any other value is the index to replace; the picker hands
     * it back as "timeIndex".
     */
    private void showTime(String oldTime, int position) {
        DialogTimeActivity.showActivity(this, MarkHelper.RESULT_TIME, oldTime, position, -1);
    }


    /**
     * Wraps the single camera path in a list, so camera and gallery results share the same merge
     * into the photo list.
     */
    private void setPhotoListAfterCameraResult() {
        ArrayList<String> tPickedPaths = new ArrayList<>();
        tPickedPaths.add(cameraPhotoPath);

        setPhotoListAfterGalleryResult(tPickedPaths);
    }


    /**
     * Appends each picked path not yet in the list, so picking the same image twice stores it
     * once, then repaints the grid; a null list from the entity starts out empty.
     */
    private void setPhotoListAfterGalleryResult(ArrayList<String> tPickedPaths) {//保存图片数组
        List<String> photoList = reminderEntityTemp.getPhotoList();
        if (photoList == null) {
            photoList = new ArrayList<>();
        }

        for (String fullPath : tPickedPaths) {
            if (!photoList.contains(fullPath)) {
                photoList.add(fullPath);
            }
        }

        reminderEntityTemp.setPhotoList(photoList);
        pushCameraToPicContainer();
    }


    /**
     * cameraHeadPath must already hold the image path: the gallery case sets it just before this
     * call, while the camera cases set it before the camera starts.
     */
    private void setHeadAfterResult() {
        File file = new File(cameraHeadPath);

        reminderEntityTemp.setImage(cameraHeadPath);
        Glide.with(this).load(file).asBitmap().into(ivKindIcon);
    }
    /***
     * 处理通过requestcode返回的值结果
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result returns before isModify is set, so backing out of a picker does not
        // count as an edit.
        if (resultCode == Activity.RESULT_CANCELED) {//取消了操作
            return;
        }

        isModify = true;
        switch (requestCode) {
            case GRALLY_RESULT_HEAD: {//选择头像
                // The head picker allows one image, so the first selected path is taken.
                ArrayList<String> tPickedPaths = BGAPhotoPickerActivity.getSelectedImages(data);
                cameraHeadPath = tPickedPaths.get(0);
                setHeadAfterResult();
                break;
            }
            case CAMERA_RESULT_HEAD: {//照相头像
                setHeadAfterResult();
                break;
            }
            case GRALLY_RESULT_PHOTOES: {//扫描相册
                ArrayList<String> tPickedPaths = BGAPhotoPickerActivity.getSelectedImages(data);
                // The preview returns display paths, so each stored name takes back its place.
                List<String> storedNames = reminderEntityTemp.getPhotoList();
                for (int i = 0; storedNames != null && i < storedNames.size(); i++) {
                    int picked = tPickedPaths.indexOf(FileUtil.getFileRemindImagePath(storedNames.get(i)).path);
                    if (picked >= 0) {
                        tPickedPaths.set(picked, storedNames.get(i));
                    }
                }
                // The list is emptied before the merge, so photos unselected in the picker or
                // preview are dropped. For example, with stored ["a"] and picked [display path of
                // a, "/x.jpg"], the loop turns the pick into ["a", "/x.jpg"], which becomes the
                // new list.
                reminderEntityTemp.setPhotoList(new ArrayList<String>());
                setPhotoListAfterGalleryResult(tPickedPaths);
                break;
            }
            case CAMERA_RESULT_PHOTOES: {//照相返回
                setPhotoListAfterCameraResult();
                break;
            }

            case TITLE_KIND: {//点击标题返回
                // The new kind replaces the old one and the whole screen is repainted, because the
                // kind drives the visible rows, the hints and the weekday boxes.
                int kind = data.getIntExtra(Constant.KIND, 0);
                reminderEntityTemp.setKind(kind);
                refreshWithTempEntity();
                break;
            }
            case 1911:
                finish();
                break;

            case MarkHelper.RESULT_BIRTH: {//日期
                RemindDate remindDate = data.getParcelableExtra(Constant.REMINDDATE);
                // The entity is updated before setRemindDateDisplay because that method reads its
                // text from the entity and uses its argument only for the null check.
                reminderEntityTemp.setRemindDate(remindDate);
                setRemindDateDisplay(remindDate);
                break;
            }

            case MarkHelper.RESULT_INTERVAL: {//循环周期
                if (resultCode != 0) {
                    CyclePeriodPickedValue cyclePeriodPicked = data.getParcelableExtra("cycle");
                    reminderEntityTemp.setCyclePeriodPickedValue(cyclePeriodPicked);
                    setPerDateIntervalCountDisplay();
                }

                break;
            }

            case MarkHelper.RESULT_TITLE:
                // The same edit screen serves title and remark; both return their text under
                // "data" and are told apart only by request code.
                String names = data.getStringExtra("data");
                reminderEntityTemp.setTitle(names);
                setTitleDisplay();
                break;


            case MarkHelper.RESULT_BEFORE_REMIND_INTERVAL: {//提前时间新增返回
                BeforeRemindIntervalList beforeRemindInterval = data.getParcelableExtra("beforeRemindInterval");
                reminderEntityTemp.setBeforeRemindIntervalList(beforeRemindInterval);
                setBeforeRemindIntervalsDisplay();
                break;
            }
            case MarkHelper.RESULT_RINGTONE://铃声
                String music = data.getStringExtra("music");
                reminderEntityTemp.setMusic(music);
                setRingtoneDisplay();
                break;
            case MarkHelper.RESULT_TIME://点击时间选择器，新增返回时间值
                String time = data.getStringExtra("time");
                int position = data.getIntExtra("timeIndex", -1);
                // A non-negative index replaces the edited time in place, and -1 appends. Sorting
                // afterwards keeps timeList in string order, so "09:30" lands before "10:00"
                // wherever it was added.
                if (position >= 0) {
                    timeList.remove(position);
                    timeList.add(position, time);
                } else {
                    timeList.add(time);
                }
                Collections.sort(timeList);
                timerAdapter.notifyDataSetChanged();
                checkTimeStatus();
                break;
            case MarkHelper.RESULT_REMARK:
                String remark = data.getStringExtra("data");
                reminderEntityTemp.setRemark(remark);
                setRemarkDisplay();
                break;
            default:
                break;
        }
    }

    /**
     * Android6.0 申请权限的回调方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 设置权限请求结果监听
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // pickPhoto sends its permission requests with DENIED_TAG (0), so their results land in
        // the default branch and, once granted, reopen the chooser for the pending type. Only a request made with
        // CAMERA_RESULT_HEAD starts the camera here.
        switch (requestCode) {
            case CAMERA_RESULT_HEAD:
                // 启动系统相机
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo goes to an "images" folder on external storage, created if absent, and
                // is named by the current time in milliseconds, so each shot gets a new file.
                File dir1 = new File(Environment.getExternalStorageDirectory().toString() + "/" + "images");
                if (!dir1.exists())
                    dir1.mkdirs();
                File file1 = new File(dir1, System.currentTimeMillis() + ".jpg"); // 设置指定的文件名
                Uri photoPathLocal = Uri.fromFile(file1);
                cameraHeadPath = file1.getAbsolutePath(); // 保存照片的本地路径
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoPathLocal);
                startActivityForResult(intent1, CAMERA_RESULT_HEAD);
                break;
            default:
                // The chooser reopens only when every requested permission is now held; the user
                // then taps camera or gallery again.
                if (EasyPermissions.hasPermissions(this, permissions)) {
                    pickPhoto(pickType);
                }
                break;
        }
    }

    /**
     * Android6.0 拒绝申请权限的回调方法
     *
     * @param requestCode 请求码
     * @param perms       权限list
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only requests made with DENIED_TAG show the toast, and pickPhoto uses that tag for both
        // the camera and the storage request.
        switch (requestCode) {
            case DENIED_TAG:
                Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the add grid once more than 24 photos are stored, 24 being the gallery picker's
        // limit in pickPhoto; a null list keeps the grid visible.
        List<String> photoList = reminderEntityTemp.getPhotoList();
        if (photoList != null) {
            if (photoList.size() > 24) {
                ivAddPic.setVisibility(View.GONE);
            } else {
                ivAddPic.setVisibility(View.VISIBLE);
            }
        } else {
            ivAddPic.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the photo grid's child views and drawing cache as the screen goes away.
        if (ivAddPic != null) {
            ivAddPic.removeAllViews();
            ivAddPic.destroyDrawingCache();
        }
    }

    /**
     * 调用相机
     * @param type 1：照相拿头像 其他：照相拿图集
     */
    private void showCamera(int type) {
        String filename = FileUtil.getPicName();
        // Both branches below point the camera at this same file under the app's internal files
        // directory, so path names the result at every API level.
        String path = getFilesDir() + File.separator + filename;
        Intent intent1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File out = new File(getFilesDir(), filename);
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.zalrador.remind.fileprovider", out);
            intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(path)));
        }
        // 跳转至相机
        int from = 0;
        // Type 1 routes the result to the head handler; any other type adds the shot to the photo
        // set.
        if (type == 1) {//如果拍照是头像
            cameraHeadPath = path;
            from = CAMERA_RESULT_HEAD;
        } else {
            cameraPhotoPath = path;
            from = CAMERA_RESULT_PHOTOES;
        }

        startActivityForResult(intent1, from);

    }
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        //选取图片
        pickPhoto(2);
    }



    private void pickPhoto(final int type) {
        pickType = type;
        final int maxCount;
        // Type 2 is the photo set, limited to 24 and applied to the grid as well; every other type
        // picks a single image.
        if (type == 2) {
            maxCount = 24;
            ivAddPic.setMaxItemCount(maxCount);
        } else {
            maxCount = 1;
        }

        final PhotoChooseStyleView photoView = new PhotoChooseStyleView(this);

        // Each option dismisses the chooser after acting; when a permission is missing it asks
        // with DENIED_TAG, and a later grant reopens this chooser through pickType.
        photoView.setCamera(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request one permission
                String[] perms = {Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(EditNoticeActivity.this, perms)) {
                   showCamera(type);
                } else {
                    EasyPermissions.requestPermissions(EditNoticeActivity.this, "图片选择需要以下权限:\n\n1.拍照", DENIED_TAG, perms);
                }
                photoView.dismiss();
            }
        });
        photoView.setGarray(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(EditNoticeActivity.this, perms)) {
                    ArrayList<String> photoList = null;
                    // Only the photo set passes the current photos as preselected; the head picker
                    // starts empty.
                    if (type == 2) {
                        photoList = reminderEntityTemp.getPhotoList();
                    }
                    Intent intent = BGAPhotoPickerActivity.newIntent(EditNoticeActivity.this, null, maxCount, photoList, false);

                    // type doubles as the request code, so the result matches GRALLY_RESULT_HEAD
                    // or GRALLY_RESULT_PHOTOES.
                    startActivityForResult(intent, type);
                } else {
                    EasyPermissions.requestPermissions(EditNoticeActivity.this, "图片选择需要以下权限:\n\n1.访问设备上的照片", DENIED_TAG, perms);
                }
                photoView.dismiss();
            }
        });

        photoView.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoView.dismiss();
            }
        });
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the same index from the grid and from the entity's list; the two line up because
        // pushCameraToPicContainer builds the grid in list order.
        ivAddPic.removeItem(position);

        ArrayList<String> photoList = reminderEntityTemp.getPhotoList();
        if (photoList != null) {
            photoList.remove(position);
        }

        reminderEntityTemp.setPhotoList(photoList);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Preview results return under GRALLY_RESULT_PHOTOES and replace the photo set like a gallery pick.
        Intent photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.newIntent(this, ivAddPic.getMaxItemCount(), models, models, position, false);
        startActivityForResult(photoPickerPreviewIntent, GRALLY_RESULT_PHOTOES);
    }

    private void saveReminder() {
        // The edited times reach the entity only here, so every time edit made before now lives
        // only in timeList.
        reminderEntityTemp.setAllTimes(timeList.toArray(new String[timeList.size()]));
        // Only the get-up alarm kind stores weekdays; the shared listData is cleared before
        // filling, so saving twice, for instance after closing the past-time dialog, does not
        // duplicate days.
        if (reminderEntityTemp.getKind() == 4) {
            // the checked days (box i is day i + 1); the get-up alarm then repeats weekly on them
            listData.clear();
            for (int i = 0; i < listCheckBox.size(); i++) {
                if (listCheckBox.get(i).isChecked()) {
                    AlarmClockWeekDay day = new AlarmClockWeekDay();
                    day.setDay(i + 1);
                    listData.add(day);
                }
            }
            reminderEntityTemp.setAlarmClockWeekDayList(listData);
            reminderEntityTemp.transformForAlarmAndBeginDateIntoCycle(false);
        }

        // resetExtendInfo is called on the entity loaded by initData, not on the edited copy that
        // is saved next.
        reminderEntityOriginal.resetExtendInfo();

        // A false result leaves the screen open with nothing else done. On success, a reminder
        // whose time has passed waits for the confirm dialog before closing; cancelling that
        // dialog keeps the user here with the save already made.
        if (RemindEditHelper.updateReminder(this, reminderEntityTemp)) {
            if (reminderEntityTemp.getRemindCalculator().hasPast()) {
                new ConfirmDialog(this, "保存成功，但该提醒时间已过，将自动放入\"已结束\"中", false, new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                      handleSaveReminderSuccess();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            } else {
               handleSaveReminderSuccess();
            }
        }
    }

    /**
     * Returns RESULT_OK with the uuid of the saved copy, so the caller of showActivity can find
     * the reminder.
     */
    void handleSaveReminderSuccess(){
        Intent intent = new Intent();
        intent.putExtra("uuid", reminderEntityTemp.getUuid());

        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        wantToBack();
    }

    /**
     * 返回
     */
    private void wantToBack() {
        // The dialog and its view are built once and reused; the texts and listeners are set again
        // on every back press, and the inner views are looked up after show().
        if (isModify) {
            if (inflate == null) {
                inflate = LayoutInflater.from(this).inflate(R.layout.dialog_remind_delete, null);
            }
            if (dialog == null) {
                dialog = new AlertDialog.Builder(this).create();
            }
            dialog.setView(inflate);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            TextView title = (TextView) dialog.findViewById(R.id.tv_title);
            TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            TextView sure = (TextView) dialog.findViewById(R.id.tv_sure);
            title.setText("您还未保存，是否保存？");
            cancel.setText("不保存");
            sure.setText("保存");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Leaving without saving sets no result here, so the caller receives the
                    // activity's default RESULT_CANCELED.
                    finish();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    saveReminder();
                }
            });

        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            // longTime is never reassigned in this class, so the "time" extra always carries 0.
            Intent intent = new Intent();
            intent.putExtra("time", longTime);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }


    }


    private void setRemindDateDisplay(RemindDate remindDate) {
        if (remindDate != null) {

            // The text comes from the entity's own display string; the argument only decides
            // between that and an empty field.
            tvDate.setText(reminderEntityTemp.getDisplayStringForDate());
        } else {
            tvDate.setText("");
        }
    }

    @Override
    protected int getChildContentViewLayout() {
        // The layout id handed to BaseActivity; every view bound above has to exist in it.
        return R.layout.activity_edit_notice;
    }
}
