/*
 * Main reminder screen: it loads every stored reminder off the UI thread, splits them into current
 * and ended ones, shows the current ones in a sectioned list and fills the unread, ended and
 * completed counters. A side drawer and header share one click handler that opens settings,
 * backup, restore, account, purchase and other screens, several of them behind login or
 * authorization callbacks. Creation shows either the guide or the password screen, registers for
 * EventBus string events, loads data and starts a throttled download of common reminders and
 * greetings. Each resume reloads only when the shared refresh flag is set, and it repaints the
 * date header. A link opened into the activity can add one reminder fetched from the server.
 */
package com.zalrador.remind.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.zalrador.remind.R;
import com.zalrador.remind.adapter.MainRemindListAdapter;
import com.zalrador.remind.bean.notice.RemindCategory;
import com.zalrador.remind.bean.notice.RemindCategoryListEntity;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.dao.FavoriteReminderDBManager;
import com.zalrador.remind.entity.RemindCalculator;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.entity.RemindSectionsAndEntities;
import com.zalrador.remind.httpentity.BackupResult;
import com.zalrador.remind.httpentity.NewVersion;
import com.zalrador.remind.httpentity.RegisterMember;
import com.zalrador.remind.interfaces.ContainerWithCountDown;
import com.zalrador.remind.service.NotificationService;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.AppAuthUtils;
import com.zalrador.remind.utils.AppUtil;
import com.zalrador.remind.utils.BackupOperation;
import com.zalrador.remind.utils.CommonReminderUtils;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.utils.DateUtil;
import com.zalrador.remind.utils.LoginUtil;
import com.zalrador.remind.utils.LunarUtil;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.NotificationSendUtil;
import com.zalrador.remind.utils.OkHttpClientManager;
import com.zalrador.remind.utils.PopupNavUtil;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.utils.SpUtil;
import com.zalrador.remind.utils.SystemUtils;
import com.zalrador.remind.utils.UserInfoSP;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.CircleImage;
import com.zalrador.remind.views.ConfirmDialog;
import com.zalrador.remind.views.CustomDialog;
import com.zalrador.remind.views.CustomDragLayout;
import com.zalrador.remind.views.MainListView;
import com.zalrador.remind.views.noticeview.ReminderAddBar;
import com.google.gson.Gson;
import com.jeek.calendar.widget.calendar.CalendarUtils;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements ContainerWithCountDown so a countdown source can ask this screen to refresh, which it
 * forwards to the list adapter, and provides a long-click handler that deletes a reminder.
 */
public class MainActivity extends BaseActivity implements ContainerWithCountDown, AdapterView.OnItemLongClickListener {
    /**
     * The request codes here must differ from the MarkHelper constants used as case labels in
     * onActivityResult, because duplicate case constants in one switch do not compile.
     */
    private static final int REQUEST_UI = 1;
    /**
     * Set to true after a long-click deletion; this class never sets it back to false.
     */
    public static boolean isSet = true;
    private static final int VOICE_SAVE = 1366;
    /**
     * Request code for the contacts permission, matched again in onRequestPermissionsResult to
     * open the contacts screen once permission is granted.
     */
    private static final int TAG_PERMISSION = 1023;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.main)
    FrameLayout frameLayout;
    @BindView(R.id.layout_left)
    LinearLayout layoutLeft;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_nav)
    ImageView ivNav;
    @BindView(R.id.layout_drag)
    CustomDragLayout customDragLayout;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.layout_more)
    LinearLayout llMore;
    @BindView(R.id.layout_time)
    LinearLayout llTime;
    @BindView(R.id.layout_backup)
    LinearLayout llBackUp;
    @BindView(R.id.layout_restore)
    LinearLayout llRestore;
    @BindView(R.id.layout_evaluate)
    LinearLayout llEvaluate;
    @BindView(R.id.layout_buy)
    LinearLayout llBuy;
    @BindView(R.id.iv_default)
    CircleImage ivHead;
    @BindView(R.id.noticeAddBar)
    ReminderAddBar reminderAddBar;
    @BindView(R.id.tv_now)
    TextView tvToday;
    @BindView(R.id.tv_old)
    TextView tvNongLi;
    @BindView(R.id.tv_new)
    TextView tvXinLi;
    @BindView(R.id.tv_jieri)
    TextView tvJieRi;
    /**
     * Inflated from the main layout with no parent in childInit, and used only as the anchor view
     * for the popup that confirms a shared reminder was added.
     */
    private View rootView;
    private MainRemindListAdapter mainAdapter;
    @BindView(R.id.list_notice)
    MainListView mainListView;
    @BindView(R.id.layout_exceptional)
    LinearLayout llExeptional;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_noview)
    LinearLayout llNoView;
    @BindView(R.id.tv_unread)
    TextView tv_unread;
    @BindView(R.id.tv_completed)
    TextView tv_completed;
    @BindView(R.id.tv_past)
    TextView tv_past;
    @BindView(R.id.ll_head)
    LinearLayout llLayoutHead;
    @BindView(R.id.tv_is_lock)
    TextView tvIsLock;
    @BindView(R.id.rl_today)
    RelativeLayout rlToday;
    /**
     * Time of the last common-reminder download, or null before the first one;
     * loadCommonRemindersAndBless uses it to allow at most one download every 600 seconds.
     */
    private Date previousLoadCommonRemindersTime = null;
    @BindView(R.id.tv_upgrade)
    TextView tv_upgrade;
    Map<String, ReminderEntity> remindersHasPast = new HashMap<>();
    /**
     * Built on the worker thread in initData and read on the UI thread; it holds only reminders
     * that have not ended, and long-click deletion indexes its entities list by list position.
     */
    RemindSectionsAndEntities sectionsAndEntitiesExcludePast;
    /**
     * Static handle to the most recently constructed MainActivity, assigned in the constructor.
     */
    public static MainActivity instance;
    /**
     * Cleared whenever the reminder-time settings screen is opened from the drawer.
     */
    public boolean popRefresh = false;

    /**
     * 帮助信息关闭按钮
     */
    @BindView(R.id.iv_close_help)
    ImageView iv_close_help;

    @BindView(R.id.ll_remind_help)
    LinearLayout ll_remind_help;
    private List<String> FileList = new ArrayList<>();
    /**
     * Every stored reminder, ended ones included, assigned by initData's worker thread; it stays
     * null until the first load finishes, which is why the counters and deleteReminder check for
     * null.
     */
    List<ReminderEntity> allReminderEntities;

    /**
     * Each construction overwrites the static instance, so it always refers to the newest activity
     * object.
     */
    public MainActivity() {
        instance = this;
    }

    @Override
    protected void childInit() {
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        fromCircleShareNotice();

        if (SpUtil.hasCloseRemindHelp()) {
            ll_remind_help.setVisibility(View.GONE);
        }

        initViewData();
    }

    /**
     * Only acts when the launching intent carries a data URI. The shareId query parameter is sent
     * to the server as is, even when it is absent, and the JSON reply is parsed into a
     * BackupResult whose backup record data becomes a reminder list.
     */
    private void fromCircleShareNotice() {
        Intent currentIntent = getIntent();
        Uri data = currentIntent.getData();
        if (null != data) {
            String shareId = data.getQueryParameter("shareId");

            MyHttpRequest
                    .getRecodeItem(shareId, true, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                        }

                        @TargetApi(19)
                        @Override
                        public void onResponse(String json) {
                            dismissProgressDialog();
                            Gson gson = new Gson();
                            BackupResult result = gson.fromJson(json, BackupResult.class);
                            List<ReminderEntity> reminderEntities =
                                    ReminderEntity.parseListJson(result.getBackupRecord().getData());
                            // Only the first parsed reminder is offered; a null or empty list
                            // shows nothing.
                            if (reminderEntities != null && reminderEntities.size() > 0) {
                                final ReminderEntity entity = reminderEntities.get(0);
                                ConfirmDialog confirmDialog = new ConfirmDialog(MainActivity.this,
                                        "是否添加分享的提醒？", true, new ConfirmDialog.Listener() {
                                    @Override
                                    public void onConfirm() {
                                        // The reminder is saved before the success popup appears,
                                        // but the list reloads only when the popup is clicked,
                                        // through initData.
                                        DBManager.saveReminder(entity);

                                        CustomDialog.showSharedDataAddedSuccess(MainActivity.this, rootView, entity,
                                                new CustomDialog.OnPopupClickListener() {
                                                    @Override
                                                    public void onClick(TextView proType) {
                                                        initData();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                confirmDialog.show();

                            }

                        }
                    });

        }
    }

    private void initViewData() {
        // The drawer's right padding takes a third of the screen width, leaving two thirds for its
        // content; on a 1080-pixel-wide screen that is 360 pixels.
        int paddingRight = AppUtil.getScreenWidth(MainActivity.this) / 3;
        layoutLeft.setPadding(0, 0, paddingRight, 0);
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Audio recording and storage are requested together under code 1911 with a rationale
        // text; that code falls into the default branch of onRequestPermissionsResult here.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "语音录制需要开启权限", 1911, perms);
        }
        mainListView.setSwipeMode(0);
        mainListView.setAnimationTime(0);
        // A long press does not open a swipe on list items.
        mainListView.setSwipeOpenOnLongPress(false);
        mainListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The purchase-upgrade label depends on a network-backed auth check, so it is started on
        // its own thread instead of blocking view setup.
        setUpgradeLayoutInNewThread();
    }

    /**
     * A new adapter is created on every call. initData selects the previously edited reminder only
     * after this call, because the selection must be made on the list that the new adapter fills.
     */
    public void bindAdapter(RemindSectionsAndEntities sectionsAndEntities) {
        mainAdapter = new MainRemindListAdapter(this, sectionsAndEntities, mainListView, null);
        mainListView.setAdapter(mainAdapter);
    }


    /**
     * Shows a progress dialog, reads all reminders on a background thread, puts each one into
     * either the ended or the current group by hasPast, and groups the current ones into sections
     * sorted by time left. It then posts the view update to the UI thread, which dismisses the
     * dialog when it finishes.
     */
    public void initData() {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                allReminderEntities = DBManager.getAllReminders();
                List<ReminderEntity> entitiesExcludePast = new ArrayList<>();
                List<ReminderEntity> entitiesHasPast = new ArrayList<>();
                for (ReminderEntity entity : allReminderEntities) {
                    if (entity.getRemindCalculator().hasPast()) {
                        entitiesHasPast.add(entity);
                    } else {
                        entitiesExcludePast.add(entity);
                    }
                }

                sectionsAndEntitiesExcludePast = RemindSectionsAndEntities.getSections(entitiesExcludePast,
                        RemindEnum.ReminderSortedType.ByLeftTime);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When no current reminder exists, the placeholder is switched on.
                        // The search total and the unread, ended and completed counters are
                        // refreshed in both branches.
                        if (sectionsAndEntitiesExcludePast.entities.size() == 0) {
                            mainListView.setVisibility(View.GONE);
                            llNoView.setVisibility(View.VISIBLE);
                            tvSearch.setText("搜索|总数:" + sectionsAndEntitiesExcludePast.entities.size());
                            setUnreadPastCompletedLayout();
                        } else {

                            mainListView.setVisibility(View.VISIBLE);
                            llNoView.setVisibility(View.GONE);
                            bindAdapter(sectionsAndEntitiesExcludePast);

                            // After a rebind, the list scrolls to the reminder edited last, one
                            // row above it so a row of context stays visible: a match at index 5
                            // selects 4, and a match at 0 stays at 0 because of Math.max.
                            String editReminderUuid = ReminderEntity.getPreviousEditUuid();
                            if (!TextUtils.isEmpty(editReminderUuid)) {
                                int count = sectionsAndEntitiesExcludePast.entities.size();
                                for (int index = 0; index < count; index++) {
                                    if (sectionsAndEntitiesExcludePast.entities.get(index).reminder.getUuid().equals(editReminderUuid)) {
                                        mainListView.setSelection(Math.max(0, index - 1));
                                        break;
                                    }
                                }
                                // The stored uuid is cleared even when no match is found, so the
                                // jump happens at most once per edit.
                                ReminderEntity.setPreviousEditUuid(null);
                            }

                            tvSearch.setText("搜索|总数:" + sectionsAndEntitiesExcludePast.entities.size());

                            setUnreadPastCompletedLayout();
                        }

                        // Clears the flag that onResume checks, so later resumes skip the reload
                        // until something sets the flag again.
                        RemindDataUtil.setNeedRefresh(false, false);
                        dismissProgressDialog();
                    }
                });
            }
        }).start();
    }

    /**
     * Runs the auth-status check on a worker thread; its callbacks change visibility through
     * runOnUiThread because they may not arrive on the UI thread.
     */
    void setUpgradeLayoutInNewThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setUpgradeLayout();
            }
        }).start();
    }

    /**
     * The upgrade label is visible only when the app has no authorization, and hidden once it has.
     */
    private void setUpgradeLayout() {
        AppAuthUtils.getAppAuthStatus(new AppAuthUtils.CallbackForGetAppAuthStatus() {

            @Override
            public void onNoAuth() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_upgrade.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onHasAuth() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_upgrade.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    /**
     * Called from onCreate and from every onResume; the throttling happens in the synchronized
     * method, not here.
     */
    void loadCommonRemindersAndBlessInNewThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCommonRemindersAndBless();
            }
        }).start();
    }

    /**
     * Synchronized so that threads started by onCreate and onResume cannot both pass the time
     * check: the second one sees the timestamp set by the first and skips. Math.abs keeps a
     * backwards clock change from blocking loads. For example, a load at 10:00:00 followed by a
     * resume at 10:09:59 gives 599 seconds and skips, while 10:10:00 gives 600 and sends.
     */
    synchronized void loadCommonRemindersAndBless() {
        boolean shouldSend =
                previousLoadCommonRemindersTime == null || Math.abs(DateHelper.differentSeconds(previousLoadCommonRemindersTime, new Date())) >= 600;

        if (shouldSend) {
            // The workday set is first computed from the locally cached Festival category, so it
            // is available before the download finishes, and it is recomputed from the downloaded
            // category after a successful download.
            RemindCategory category = RemindCategoryListEntity.getRemindCategoryByTag("Festival");
            if (category != null) {
                NotificationSendUtil.allWorkdaysInOneYear = RemindCalculator.getAllWorkdaysInOneYear(category.getReminderEntities());
            }
            // The timestamp is set before the downloads start, so a failed download still waits
            // the full 600 seconds before the next try.
            previousLoadCommonRemindersTime = new Date();
            CommonReminderUtils.downloadCommonReminders(new CommonReminderUtils.DownloadCallBack() {
                @Override
                public void onResult(CommonReminderUtils.DownloadResult downloadResult, String tag, RemindCategoryListEntity categoryTag) {
                    if (downloadResult == CommonReminderUtils.DownloadResult.Success) {
                        //更新 Festival 提醒的工作日
                        RemindCategory category = RemindCategoryListEntity.getRemindCategoryByTag(categoryTag, "Festival");
                        if (category != null) {
                            NotificationSendUtil.allWorkdaysInOneYear = RemindCalculator.getAllWorkdaysInOneYear(category.getReminderEntities());
                        }
                    }
                }
            });

            // Greetings and cards are fetched in the same throttled window, with no callback.
            MyHttpRequest.downloadBlessAndCard(this, null);
        }
    }

    @Override
    public void responseForCountDown() {
        if (mainAdapter != null) {
            mainAdapter.responseForCountDown();
        }
    }

    /**
     * Removes the first equal element from the full list only; the sections, the adapter and the
     * database are left as they are, and the counters change only the next time
     * setUnreadPastCompletedLayout runs.
     */
    public void deleteReminder(ReminderEntity reminderEntity) {
        if (allReminderEntities != null) {
            allReminderEntities.remove(reminderEntity);
        }
    }

    @OnClick({R.id.iv_nav, R.id.iv_menu, R.id.layout_buy, R.id.layout_more, R.id.layout_restore, R.id.layout_backup,
            R.id.layout_time, R.id.layout_exceptional, R.id.ll_head, R.id.tv_unread, R.id.tv_past, R.id.tv_completed,
            R.id.ll_pwd, R.id.tv_upgrade, R.id.layout_no_remind, R.id.ll_search, R.id.iv_close_help, R.id.ll_remind_help,
            2131296512, 2131296700})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close_help: {
                // Confirming stores the closed flag, which childInit reads on later launches to
                // keep the help banner hidden; the help stays reachable from the settings screen.
                ConfirmDialog confirmDialog = new ConfirmDialog(this,
                        "是否关闭？关闭后，您还可以在设置界面中查看\"收不到提醒\"的帮助信息", true, new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        SpUtil.setHasCloseRemindHelp(true);
                        ll_remind_help.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show();


                break;
            }
            // The help banner and the no-reminder entry open the same settings screen.
            case R.id.ll_remind_help: {
                SettingsNoRemindActivity.showActivity(this);
                break;
            }
            case R.id.layout_no_remind:
                SettingsNoRemindActivity.showActivity(this);
                break;
            case R.id.ll_pwd:
                //修改密码
                SetPwdActivity.showActivityWithCloseOrOpen(this, new SetPwdActivity.CallBackForPwdSetResult() {
                    @Override
                    public void onResult(boolean b, String msg) {
                        tvIsLock.setText(msg);
                    }
                });
                break;
            case R.id.tv_unread:
                // Opening the unread list requires authorization; onNoAuth is empty, so without
                // authorization this handler opens nothing.
                AppAuthUtils.getAppAuthStatus(this, "查看未读提醒", new AppAuthUtils.CallbackForGetAppAuthStatus() {

                    @Override
                    public void onNoAuth() {

                    }

                    @Override
                    public void onHasAuth() {
                        UnreadRemindActivity.showInstance(MainActivity.this);
                    }
                });
                break;
            case R.id.tv_past:
                // The ended list opens with no authorization check, unlike the unread and
                // completed lists.
                PastRemindActivity.showInstance(this);
                break;
            case R.id.tv_completed:
                AppAuthUtils.getAppAuthStatus(this, "查看完成记录", new AppAuthUtils.CallbackForGetAppAuthStatus() {

                    @Override
                    public void onNoAuth() {

                    }

                    @Override
                    public void onHasAuth() {
                        CompletedRemindActivity.showInstance(MainActivity.this, null);
                    }
                });
                break;
            // The upgrade label and the drawer's buy item share one branch, which requires login
            // before the purchase screen opens.
            case R.id.tv_upgrade:
            case R.id.layout_buy:
                LoginUtil.doOperateWithLogin(MainActivity.this, "购买专业版", "BuyPro", new LoginUtil.CallbackForLogin() {
                    @Override
                    public void onLoginSuccess() {
                        BuyNoticeActivity.showActivity(MainActivity.this);
                    }
                });
                break;
            case R.id.layout_exceptional:
                WebActivity.showRewardActivity(this);
                break;
            case R.id.ll_head:
                LoginUtil.doOperateWithLogin(MainActivity.this, "查看账号信息", new LoginUtil.CallbackForLogin() {
                    @Override
                    public void onLoginSuccess() {
                        AccountActivity.showActivity(MainActivity.this);
                    }
                });
                break;
            case R.id.ll_search:
                MainSearchActivity.showActivity(this);
                break;
            case R.id.layout_time:
                popRefresh = false;
                SettingsRemindActivity.showActivity(MainActivity.this);
                break;
            case R.id.layout_backup:
                LoginUtil.doOperateWithLogin(MainActivity.this, "备份", new LoginUtil.CallbackForLogin() {
                    @Override
                    public void onLoginSuccess() {
                        backupToServer();
                    }
                });
                break;
            case R.id.layout_restore:
                LoginUtil.doOperateWithLogin(MainActivity.this, "恢复", new LoginUtil.CallbackForLogin() {
                    @Override
                    public void onLoginSuccess() {
                        RestoreListActivity.showRestoryListActivity(MainActivity.this);
                    }
                });
                break;
            case R.id.layout_more:
                MoreActivity.showActivity(MainActivity.this);
                break;
            case R.id.iv_menu:
                // Opens the drawer and records an analytics event for it.
                customDragLayout.open();
                MobclickAgent.onEvent(MainActivity.this, "List_Settings");
                break;

            case R.id.iv_nav: {
                // The contacts entry checks the contacts permission first; if it is missing, a
                // request is made and the screen opens later from onRequestPermissionsResult only
                // when it is granted.
                PopupNavUtil.showPopupNav(this, view, new PopupNavUtil.CallBack() {
                    @Override
                    public void onClickContacts() {
                        if (ContextCompat.checkSelfPermission(MainActivity.this,
                                Manifest.permission.READ_CONTACTS) !=
                                PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.READ_CONTACTS}, TAG_PERMISSION);
                        } else {
                            ContactActivity.showActivity(MainActivity.this);
                        }

                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle inputState) {
        // If the guide has already been shown, the password screen is opened over this one;
        // otherwise the guide is started for a result, and its return under RESULT_GUIDE triggers
        // refreshAll.
        super.onCreate(inputState);

        boolean hasShowGuide = SpUtil.hasShowGuide();
        if (hasShowGuide) {
            SetPwdActivity.showActivity(this);
        } else {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivityForResult(intent, MarkHelper.RESULT_GUIDE);
        }

        SpUtil.setIsFirstOpenApp();

        // The EventBus registration here is paired with the unregister in onDestroy, and the Event
        // subscriber below depends on it.
        EventBus.getDefault().register(this);
        initData();
        loadCommonRemindersAndBlessInNewThread();
    }

    @Override
    protected void onStart() {
        super.onStart();

        detectUpgrade();
        RegisterMember registerMember = UserInfoSP.newInstance().getUserInfo();
        if (SpUtil.getIsLogin()) {
            String nick = registerMember.getNick();
            String lyric = TextUtils.isEmpty(nick) ? registerMember.getName() : nick;

            tvUserName.setText(lyric);
            if (!TextUtils.isEmpty(registerMember.getPhone())) {
                tvPhone.setText(registerMember.getPhone());
                tvPhone.setVisibility(View.VISIBLE);
            } else {
                tvPhone.setVisibility(View.GONE);
            }

            String imagePath = registerMember.getHeadPath();
            int picId = registerMember.getImageAttachmentID();
            // A server attachment id takes precedence over a local head image path; when neither
            // is set, the head view keeps whatever image it already shows.
            if (picId != 0) {
                String url = "http://api.app.example/json/Backup/ShareDownload.ashx?attachmentID=" + picId;
                // The address built from the attachment id is passed through serverUrl before
                // Glide loads it as a bitmap.
                Glide.with(this).load(OkHttpClientManager.serverUrl(url)).asBitmap().into(ivHead);
            } else if (!TextUtils.isEmpty(imagePath)) {
                Glide.with(this).load(imagePath).asBitmap().into(ivHead);
            }
        } else {
            tvPhone.setText("");
            tvUserName.setText("未登录");
            ivHead.setImageResource(R.mipmap.default_head);
        }
        // The lock label shows on or off depending only on whether a lock password is stored.
        if (TextUtils.isEmpty(SpUtil.getLockPwd())) {
            tvIsLock.setText("未开启");
        } else {
            tvIsLock.setText("已开启");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    // 刷新所有数据
    @Override
    public void refreshAll() {
        super.refreshAll();
        initData();
    }

    @Override
    protected void onDestroy() {

        // All reminders are marked read in the database when the activity is destroyed, so the
        // unread counter starts again from the stored state on the next launch.
        DBManager.updateAllRemindersRead();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full reload runs only when RemindDataUtil reports changed data, and initData clears
        // that flag again.
        if (RemindDataUtil.getNeedRefresh()) {
            initData();
        }
        // The service sets every alarm anew when the data were flagged as changed.
        NotificationService.start(this);

        loadCommonRemindersAndBlessInNewThread();

        // run() is called directly, so this executes on the UI thread and is not a separate
        // thread. The month is passed one lower than the parsed text, so a month field of "03" is
        // passed as 2. The holiday label is cleared when no holiday exists.
        Runnable calendarRunnable = new Runnable() {
            @Override
            public void run() {
                String calendar = DateUtil.getCurrentDay();
                String[] cals = calendar.split("-");
                String holiday = CalendarUtils.getHolidayFromSolar(Integer.parseInt(cals[0]),
                        Integer.parseInt(cals[1]) - 1, Integer.parseInt(cals[2]));
                if (!TextUtils.isEmpty(holiday)) {
                    tvJieRi.setText(holiday);
                } else {
                    tvJieRi.setText("");
                }
            }
        };

        calendarRunnable.run();

        // The formatted date goes to tvXinLi and the weekday to tvToday; the lunar line joins the
        // zodiac year, the cyclical year in parentheses and the lunar date text.
        String str = DateHelper.getCurrentTime("yyyy年MM月dd日");
        String week = DateHelper.getCurrentWeek();
        tvXinLi.setText(str);
        tvToday.setText(week);
        Calendar cal = Calendar.getInstance();
        LunarUtil lunarUtil = new LunarUtil(cal);
        tvNongLi.setText(lunarUtil.animalsYear() + "(" + lunarUtil.cyclical() + ")年" + lunarUtil.getChinaString());

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_custom_dialog);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvleft = (TextView) dialog.findViewById(R.id.tv_left);
        final TextView tvRight = (TextView) dialog.findViewById(R.id.tv_right);
        tvContent.setText("是否删除？");
        tvleft.setText("取消");
        tvRight.setText("删除");
        tvleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MobclickAgent.onEvent(MainActivity.this, "List_Delete");
                DBManager.deleteReminder(sectionsAndEntitiesExcludePast.entities.get(position).reminder.getUuid());
                isSet = true;
                sectionsAndEntitiesExcludePast.entities.remove(position);
                mainAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MarkHelper.RESULT_GUIDE:
                refreshAll();
                break;
            case 17:
                // Only the unread counter is refreshed for this request code.
                setUnreadLayout();
                break;
            case VOICE_SAVE:
                break;
            case MarkHelper.RESULT_COMPLETE:
            case MarkHelper.RESULT_PAST_REMIND:
            case MarkHelper.RESULT_UNREAD:
                // The completed, ended and unread screens trigger a counter refresh only when they
                // return RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    setUnreadPastCompletedLayout();
                }
                break;
            case REQUEST_UI:
                break;
            case MarkHelper.RESULT_EDIT:
                break;
            case MarkHelper.RESULT_LOGIN:
                break;
            case MarkHelper.RESULT_SAVE:
                // Returning from the save screen sets the window alpha back to fully opaque.
                SystemUtils.setBackgroundAlpha(MainActivity.this, 1.0f);
                break;

            default:
                break;
        }

        reminderAddBar.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        reminderAddBar.close();
        moveTaskToBack(true);
    }


    /**
     * Reset to zero at the start of each backup; nothing else in this class reads it.
     */
    int temp = 0;


    /**
     * Reached only after a successful login. It asks for confirmation, and confirming dismisses
     * the dialog before starting a backup of all reminders with argument 0.
     */
    private void backupToServer() {
        temp = 0;
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_custom_dialog);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText("是否将您的数据备份到云端，这样您的数据将永远不会丢失");
        TextView tv_left = (TextView) dialog.findViewById(R.id.tv_left);
        tv_left.setText("不备份");
        TextView tv_right = (TextView) dialog.findViewById(R.id.tv_right);
        tv_right.setText("备份");
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                BackupOperation.backupAllReminders(MainActivity.this, 0);
            }
        });
        dialog.show();

    }

    /**
     * Called from every onStart. Errors are only logged; a parsed result of 1 shows a dialog with
     * the version description whose positive button opens the download address with ACTION_VIEW,
     * while any other result shows nothing.
     */
    private void detectUpgrade() {
        MyHttpRequest.detectUpgrade(this, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(e);
            }

            @Override
            public void onResponse(String json) {
                Gson gson = new Gson();
                final NewVersion entity = gson.fromJson(json, NewVersion.class);
                if (entity.getResult() == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(entity.getDescription())
                            .setMessage(entity.getNewVersionInfo().getVersionDescription())
                            .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Uri uri = Uri.parse(entity.getNewVersionInfo().getDownloadUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", null).create().show();
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case TAG_PERMISSION:
                //读取联系人权限申请回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactActivity.showActivity(this);
                }
                break;
            default: {
                break;
            }
        }
    }

    /**
     * Delivered on the main thread; both login and authorization changes rerun the upgrade-label
     * check, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        switch (event) {
            case "LoginStatusChanged":
                setUpgradeLayoutInNewThread();
                break;
            case "AppAuthStatusChanged":
                setUpgradeLayoutInNewThread();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_main;
    }

    /**
     * Counts unread reminders across all of them, ended ones included; for example 3 unread gives
     * the label 未读(3) in red, and 0 shows it grey.
     */
    void setUnreadLayout() {
        int unreadCount = 0;
        if (null != allReminderEntities) {
            for (int i = 0; i < allReminderEntities.size(); i++) {
                ReminderEntity reminder = allReminderEntities.get(i);
                if (reminder.isUnread()) {
                    unreadCount += 1;
                }
            }
        }

        String unreadString = "未读(" + unreadCount + ")";
        tv_unread.setText(unreadString);

        setUnreadStyle(tv_unread, unreadCount);
    }

    /**
     * The ended count uses the same hasPast test as initData's split, so it equals the size of the
     * ended group from the last load. The completed count comes from a separate favourites
     * database queried on the calling thread.
     */
    public void setUnreadPastCompletedLayout() {
        setUnreadLayout();
        int pastCount = 0;
        if (null != allReminderEntities) {
            for (int i = 0; i < allReminderEntities.size(); i++) {
                ReminderEntity reminder = allReminderEntities.get(i);
                if (reminder.getRemindCalculator().hasPast()) {
                    pastCount += 1;
                }
            }
        }

        String hasPastString = "已结束(" + pastCount + ")";
        tv_past.setText(hasPastString);

        setUnreadStyle(tv_past, pastCount);

        int completedCount = FavoriteReminderDBManager.getInstance(this).getCount(FavoriteReminderDBManager.Type.Completed);

        String completedString = "已完成" + "(" + completedCount + ")";
        tv_completed.setText(completedString);
        setUnreadStyle(tv_completed, completedCount);
    }

    /**
     * A zero count uses a fixed grey colour, and any other count uses the red colour resource.
     */
    void setUnreadStyle(TextView unreadView, int count) {
        if (count == 0) {
            unreadView.setTextColor(Color.parseColor("#afb7c2"));
        } else {
            unreadView.setTextColor(ContextCompat.getColor(this, R.color.red_base));
        }
    }

}
