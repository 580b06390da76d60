package com.zalrador.remind.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.Contacts;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.zalrador.remind.R;
import com.zalrador.remind.activity.BlessCardSendActivity;
import com.zalrador.remind.activity.BlessMessageActivity;
import com.zalrador.remind.activity.CompletedRemindActivity;
import com.zalrador.remind.activity.EditNoticeActivity;
import com.zalrador.remind.activity.RemindPhotoPreviewActivity;
import com.zalrador.remind.adapter.FileAdapter;
import com.zalrador.remind.bean.notice.CalendarType;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.dao.FavoriteReminderDBManager;
import com.zalrador.remind.entity.BirthdayCalculator;
import com.zalrador.remind.entity.LeftTimeInterval;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.utils.AppAuthUtils;
import com.zalrador.remind.utils.AppUtil;
import com.zalrador.remind.utils.BackupOperation;
import com.zalrador.remind.utils.CompleteUtil;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.DateHelper;
import com.zalrador.remind.utils.DateUtil;
import com.zalrador.remind.utils.FileUtil;
import com.zalrador.remind.utils.ImageUtils;
import com.zalrador.remind.utils.LunarUtil;
import com.zalrador.remind.utils.NotificationSendUtil;
import com.zalrador.remind.utils.RemindDataUtil;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.ActionSheetDialog;
import com.zalrador.remind.views.AutoScrollView;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.CircleImage;
import com.zalrador.remind.views.ConfirmDialog;
import com.zalrador.remind.views.CustomDialog;
import com.jeek.calendar.widget.calendar.LunarCalendarUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * desc 详情
 */

public class RemindDetailFragment extends BaseFragment implements AutoScrollView.OnScrollListener{


    boolean isFromList;
    /**
     * Fields are assigned directly. parentContainer serves the back button and isFromList serves
     * setBottomLayout.
     */
    public static RemindDetailFragment getInstance(ParentContainer parentContainer, ReminderEntity reminderEntity, boolean isFromList) {
        RemindDetailFragment remindDetailFragment=new RemindDetailFragment();
        remindDetailFragment.parentContainer=parentContainer;
        remindDetailFragment.isFromList=isFromList;
        remindDetailFragment.reminderEntity=reminderEntity;
        return remindDetailFragment;
    }

    public interface ParentContainer{
        void finishContainer();
    }


    public ReminderEntity getReminderEntity(){
        return reminderEntity;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_remind_detail;
    }

    public ParentContainer parentContainer;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.detail_name)
    TextView detailName;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_shengxiao)
    TextView tvShengXiao;

    @BindView(R.id.iv_head)
    CircleImage ivHead;
    @BindView(R.id.detail_time)
    TextView tvDetailTime;
    @BindView(R.id.next_remind_time)
    TextView tvNextRemindTime;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;
    @BindView(R.id.gv_file)
    GridView gvFile;
    @BindView(R.id.layout_birthday_function)
    LinearLayout layoutBirthdayFunction;
    @BindView(R.id.layout_birthday_left_time)
    LinearLayout layoutBirthdayLeftTime;
    @BindView(R.id.layout_realy_time)
    LinearLayout layoutRealyTime;

    @BindView(R.id.iv_later_badge)
    ImageView ivLaterBadge;


    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_call)
    LinearLayout llCall;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.ll_close)
    LinearLayout llClose;

    @BindView(R.id.ll_skip)
    LinearLayout llSkip;

    @BindView(R.id.ll_later)
    RelativeLayout llLater;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.tv_complete)
    TextView tvComplete;

    @BindView(R.id.bg_image)
    ImageView rlBgImage;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_tab_is_close)
    ImageView ivIsClose;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_is_close)
    TextView tvClose;

    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_skip)
    ImageView ivSkip;

    @BindView(R.id.tv_bottom)
    TextView tvBottom;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.scrollView)
    AutoScrollView mScrollView;

    /**
     * 根据ServerReminderId和Uuid重新从数据库获取一次RemindEntity,然后刷新页面
     */
    public void reloadDataAndLayout() {
        if (reminderEntity!=null){
            // Reloading comes first because every setter below reads reminderEntity.
            reloadDataFromDBAndField();
            setBannerAndTitleLayout();
            ImageUtils.setRemindImage(getActivity(), reminderEntity.getImage(),ivHead,reminderEntity.getKind(),false);
            setDateLayout();
            setBirthdayFunctionLayout();
            setRemarkLayout();
            setRemindLaterLayout();
            setSkipLayout();
            setFileLayout();
            setRemindOrNotLayout();
            setBottomLayout();
            setCompleteLayout();

        }
    }

    @Override
    public void intListener() {

    }


    @Override
    public void intData() {

        mScrollView.setFocusable(true);
        // Keeps focus on the scroll view rather than the nested grid.
        gvFile.setFocusable(false);
        //监听滑动事件
        mScrollView.setOnScrollListener(this);
        // A long press opens the completion records only with auth, which matches the "长按查看记录"
        // hint drawn by setCompleteLayout.
        tvComplete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                AppAuthUtils.getAppAuthStatus((BaseActivity)getActivity(), "查看完成记录", new AppAuthUtils.CallbackForGetAppAuthStatus() {
                    @Override
                    public void onHasAuth() {
                        CompletedRemindActivity.showInstance(getActivity(),reminderEntity.getUuid());
                    }

                    @Override
                    public void onNoAuth() {

                    }
                });


                return true;
            }
        });
        reloadDataAndLayout();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    private ReminderEntity reminderEntity;

    private void reloadDataFromDBAndField() {
        // Looks up the database by server id and uuid. When nothing is found, the current entity
        // is kept. Derived info is reset either way, and reminderEntity must be non-null here.
        ReminderEntity entity=DBManager.getLocalReminderByServerId(reminderEntity.getServerReminderID(),reminderEntity.getUuid());
        if (entity!=null){
            reminderEntity =entity;
        }
        reminderEntity.resetExtendInfo();
    }

    private void setBannerAndTitleLayout() {


        detailName.setText(reminderEntity.getTitle());
       int resid= ImageUtils.getBannerImageResId(getContext(),reminderEntity.getUuid(),reminderEntity.getKind()==1);
        rlBgImage.setImageResource(resid);


    }

    private void setDateLayout() {
        setDetailTimeLayout();
        setConstellationAndShengXiaoLayout();
        setNextRemindTimeLayout();
        setLeftTimeLayout();
    }

    private void setDetailTimeLayout() {
        tvDetailTime.setText(reminderEntity.getDisplayStringForDateAndTime(true));
    }

    private void setConstellationAndShengXiaoLayout() {
        // Both start INVISIBLE, which keeps their space, and each is shown only when its text is
        // non-empty.
        tvShengXiao.setVisibility(View.INVISIBLE);
        tvConstellation.setVisibility(View.INVISIBLE);
        ReminderEntity.ConstellationAndShengXiao constellationAndShengXiao = reminderEntity.getConstellationAndShengXiao();
        if (!TextUtils.isEmpty(constellationAndShengXiao.constellation)){
            tvConstellation.setText(constellationAndShengXiao.constellation);
            tvConstellation.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(constellationAndShengXiao.shengXiao)){
            tvShengXiao.setText(constellationAndShengXiao.shengXiao);
            tvShengXiao.setVisibility(View.VISIBLE);
        }

    }

    void setNextRemindTimeLayout() {
        tvNextRemindTime.setText(reminderEntity.getRemindCalculator().getNextRemindTimeDisplay());
    }

    void setLeftTimeLayout() {
        // Returns early when the bound views are null, so a countdown refresh while the views are
        // not bound draws nothing.
        if (layoutBirthdayLeftTime==null||tvLeftTime==null){
            return;
        }
        // Birthday rows are added by inflating new views. Clearing first keeps repeated refreshes,
        // such as countdown ticks, from stacking duplicate rows.
        layoutBirthdayLeftTime.removeAllViews();
        tvLeftTime.setVisibility(View.GONE);
        layoutBirthdayLeftTime.setVisibility(View.GONE);
        // Both areas start GONE. One of them is shown only when the calculator info is complete:
        // the row layout for kind 1, the text for other kinds.
        if (reminderEntity.getRemindCalculator().infoIsCompleted()){
            if (reminderEntity.getKind()==1){
                layoutBirthdayLeftTime.setVisibility(View.VISIBLE);
                setLeftTimeLayoutForBirthday();
            }else {
                tvLeftTime.setVisibility(View.VISIBLE);
                setLeftTimeLayoutForNoneBirthday();

            }
        }
    }

    //setLeftTimeLayout()的分支：生日
    void setLeftTimeLayoutForBirthday() {
        BirthdayCalculator birthdayCalculator = reminderEntity.getRemindCalculator().getBirthdayCalculator();
        if (birthdayCalculator!=null){
            boolean showSolar=false;
            boolean showLunar=false;
            int solarNextAge=0;
            int solarDaysRemain=0;
            Date solarNextBirthday=null;
            int lunarNextAge=0;
            int lunarDaysRemain=0;
            Date lunarNextBirthday=null;
            if (reminderEntity.getCalendarType()== CalendarType.Solar){
                showSolar=true;

                solarNextAge=birthdayCalculator.getNextAge();
                solarDaysRemain=birthdayCalculator.getDaysRemain();
                solarNextBirthday=birthdayCalculator.getNextBirthday();

            }else {
                showLunar=true;

                lunarNextAge=birthdayCalculator.getNextAge();
                lunarDaysRemain=birthdayCalculator.getDaysRemain();
                lunarNextBirthday=birthdayCalculator.getNextBirthday();
            }

            //年份已知且公历/农历都提醒时,同时显示另一种日历的信息
            if (reminderEntity.isKnowYear()&&reminderEntity.isSolarLunarBothRemind()){
                if (reminderEntity.getCalendarType()== CalendarType.Solar){
                    showLunar=true;

                    lunarNextAge=birthdayCalculator.getNextAgeAnotherCalendarType();
                    lunarDaysRemain=birthdayCalculator.getDaysRemainAnotherCanlendarType();
                    lunarNextBirthday=birthdayCalculator.getNextBirthdayAnotherCalendarType();
                }else {
                    showSolar=true;

                    solarNextAge=birthdayCalculator.getNextAgeAnotherCalendarType();
                    solarDaysRemain=birthdayCalculator.getDaysRemainAnotherCanlendarType();
                    solarNextBirthday=birthdayCalculator.getNextBirthdayAnotherCalendarType();

                }
            }
            String lunarText=null;


            String solarFullString= DateUtil.DateToString(solarNextBirthday,"yyyy年M月d日(E)");
            String lunarFullString= DateUtil.DateToString(lunarNextBirthday,"yyyy年M月d日(E)");

            if (lunarNextBirthday!=null){
                // lunarNextBirthday is a solar Date. It is converted for the lunar row's main
                // text, while lunarFullString becomes that row's secondary solar line.
                lunarText= LunarUtil.getLunarDateChinese(true,LunarCalendarUtils.solarToLunar(lunarNextBirthday));
            }

            // The solar row is always added before the lunar row. The solar row passes null as its
            // secondary text, which hides that line.
            if (showSolar){
                setBirthdayLeftTimeByCalendarType(CalendarType.Solar, solarNextAge, solarDaysRemain,solarFullString,null);
            }
            if (showLunar){
                setBirthdayLeftTimeByCalendarType(CalendarType.Lunar, lunarNextAge, lunarDaysRemain,lunarText,lunarFullString);
            }


        }

    }

    void setLeftTimeLayoutForNoneBirthday() {
        LeftTimeInterval leftTimeInterval = LeftTimeInterval.getLeftTimeIntervalByReminder(reminderEntity);
        tvLeftTime.setText(leftTimeInterval.displayText);
        int textColorId=leftTimeInterval.shouldShowRed(false)?R.color.red_base:R.color.text_grey;
        tvLeftTime.setTextColor(ContextCompat.getColor(getContext(),textColorId));
    }

    private void setRemindOrNotLayout() {

        // On shows the close action with a plain next time. Off shows the open action and strikes
        // the next time through; setting 0 clears that strike again.
        if (reminderEntity.isRemindOrNot()) {
            tvClose.setText("关闭");
            ivIsClose.setImageResource(R.mipmap.tab_icon_close);
            tvNextRemindTime.setPaintFlags(tvNextRemindTime.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvClose.setText("打开");
            ivIsClose.setImageResource(R.mipmap.tab_icon_open);
            tvNextRemindTime.setPaintFlags(tvNextRemindTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    /**
     * Toggles in memory, persists by uuid, and flags the list for refresh before redrawing the
     * button.
     */
    private void switchRemindOrNot() {
        reminderEntity.setRemindOrNot(!reminderEntity.isRemindOrNot());
        DBManager.updateReminderRemindOrNot(reminderEntity.getUuid(), reminderEntity.isRemindOrNot());
        ReminderEntity.setPreviousEditUuid(reminderEntity.getUuid());
        RemindDataUtil.setNeedRefresh(true);
        setRemindOrNotLayout();
    }



    /**
     * 抽象出生日提醒设置的功能
     *
     * @param calendarType 提醒的历法
     * @param nextAge      下一个年龄
     * @param daysRemain   距离生日的天数
     * @param birthDay     生日的日期文本
     * @param lunarBirthDay 农历生日对应的公历日期文本
     */
    private void setBirthdayLeftTimeByCalendarType(CalendarType calendarType, int nextAge, int daysRemain,String birthDay,String lunarBirthDay) {


        View viewBirthday = LayoutInflater.from(getActivity()).inflate(R.layout.item_birthday_left_time, null);
        TextView itemImage = (TextView) viewBirthday.findViewById(R.id.item_image);
        TextView tvBirthDay = (TextView) viewBirthday.findViewById(R.id.tv_birthday);
        TextView tvLunarBirthday = (TextView) viewBirthday.findViewById(R.id.tv_solar_for_lunar);
        TextView tvCalendarName = (TextView) viewBirthday.findViewById(R.id.tv_calendar_name);
        TextView tvDistance = (TextView) viewBirthday.findViewById(R.id.tv_distance);
        TextView tvDays = (TextView) viewBirthday.findViewById(R.id.tv_days);


        //抽象
        int calendarBackgroundResId;
        String calendarName;
        if (calendarType == CalendarType.Solar) {
            calendarBackgroundResId =R.drawable.yangli_bg;
            calendarName = "公";
        } else {
            calendarBackgroundResId = R.drawable.nongli_bg;
            calendarName = "农";
        }

        //为内部填充内容
        itemImage.setBackgroundResource(calendarBackgroundResId);
        tvCalendarName.setText(calendarName + "历生日");
        itemImage.setText(calendarName);

        String distanceText;
        // A negative nextAge means no age is shown, e.g. 30 gives "距公历30岁" and -1 gives "距公历生日".
        if (nextAge > -1) {
            distanceText = "距" + calendarName + "历" + nextAge + "岁";
        } else {
            distanceText = "距" + calendarName + "历生日";
        }
        tvDistance.setText(distanceText);

        tvDays.setText(Integer.toString(daysRemain));

        if (!TextUtils.isEmpty(lunarBirthDay)){
            tvLunarBirthday.setVisibility(View.VISIBLE);
            tvLunarBirthday.setText(lunarBirthDay);
        }else {
            tvLunarBirthday.setVisibility(View.GONE);
        }
        tvBirthDay.setText(birthDay);

        layoutBirthdayLeftTime.addView(viewBirthday);
    }

    void setBirthdayFunctionLayout() {
        // Kinds 1, 2 and 3 show the birthday function area; every other kind hides it.
        switch (reminderEntity.getKindConsiderSpecialFestivalAreAlsoFestivel()) {
            case 1://生日
            case 2:
            case 3:

                layoutBirthdayFunction.setVisibility(View.VISIBLE);
                break;
            default:
                layoutBirthdayFunction.setVisibility(View.GONE);

                break;
        }
    }

    private void setFileLayout() {
        List<String> fileList = reminderEntity.getPhotoList();
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        if (fileList != null) {
           // Ceiling division by three columns, e.g. 7 files give 3 rows and 6 give 2. With a 1080
           // px screen each cell is 360 px, so 7 files give a 1080 px grid. No files give height
           // 0.
           int rowCount= fileList.size()%3==0?fileList.size()/3:fileList.size()/3+1;
           int screenWidth= AppUtil.getScreenWidth(getActivity());
           int cellWidth=screenWidth/3;
           int gridLayoutHeight=rowCount*cellWidth;

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,gridLayoutHeight );
            gvFile.setLayoutParams(params);
            // The adapter is created only once. Later reloads swap its list and notify it. The
            // click listener reads fileAdapter.fileList at click time, so it always sees the
            // current list.
            if (gvFile.getAdapter() == null) {

                final FileAdapter fileAdapter =  new FileAdapter(getActivity(), fileList);
                gvFile.setAdapter(fileAdapter);
                gvFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    /// 打开图片预览界面
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String tempFilePath=
                                Environment.getExternalStorageDirectory()+File.separator+ Environment.DIRECTORY_DCIM+File.separator+"Camera"+File.separator;
                        File tempFile=new File(tempFilePath);
                        ArrayList<String> previewList=new ArrayList<>();
                        for (String path:fileAdapter.fileList){
                            // The stored entries are mapped through
                            // FileUtil.getFileRemindImagePath before preview, so the preview
                            // receives resolved paths in the same order as the grid positions.
                            previewList.add(FileUtil.getFileRemindImagePath(path).path);
                        }
                        Intent photoPickerPreviewIntent = BGAPhotoPreviewActivity.newIntent(getActivity(), RemindPhotoPreviewActivity.class,tempFile,previewList,position);

                        startActivity(photoPickerPreviewIntent);
                    }
                });

            } else {
                FileAdapter fileAdapter = (FileAdapter) gvFile.getAdapter();
                fileAdapter.fileList = fileList;
                fileAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setRemarkLayout() {
        // && binds tighter than ||. The section is hidden when both remarks are empty, or whenever
        // the local remark is the literal text "null", even if a server remark exists. Otherwise
        // the local remark comes first, then a blank line, then the server remark.
        if (TextUtils.isEmpty(reminderEntity.getRemark()) && TextUtils.isEmpty(reminderEntity.getRemarkFromServer())||"null".equals(reminderEntity.getRemark())) {
            llRemark.setVisibility(View.GONE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            String remark = "";
            if (!TextUtils.isEmpty(reminderEntity.getRemark())) {
                remark = reminderEntity.getRemark();
            }
            if (!TextUtils.isEmpty(reminderEntity.getRemarkFromServer())) {
                if (!TextUtils.isEmpty(remark)) {
                    remark += "\n\n";
                }
                remark += reminderEntity.getRemarkFromServer();
            }

            tvRemark.setText(remark);
        }
    }

    void setRemindLaterLayout() {
        if (reminderEntity.getRemindLaters(getActivity()).size() == 0) {
            ivLaterBadge.setVisibility(View.GONE);
        } else {
            ivLaterBadge.setVisibility(View.VISIBLE);
        }

    }

    private void setSkipLayout() {
        RemindEnum.SkipStatus skipStatus=reminderEntity.getSkipStatus();
        // Only the unset and already-set states show the button; any other status hides it.
        switch (skipStatus){
            case UnSetSkip:
                tvSkip.setText("跳过");
                llSkip.setVisibility(View.VISIBLE);
                ivSkip.setImageResource(R.mipmap.tab_icon_skip);
                break;
            case AlreadySetSkip:
                tvSkip.setText("取消跳过");
                llSkip.setVisibility(View.VISIBLE);
                ivSkip.setImageResource(R.mipmap.tab_icon_cancel_skip);

                break;
            default:
                llSkip.setVisibility(View.GONE);
                break;
        }
     }

    /**
     * 是否显示推荐相关的tvBottom\llBottom
     */
    void setBottomLayout() {
        // From the list, a recommended reminder that is not default-checked shows only the add
        // button. Every other case shows the action bar.
        if (isFromList) {
            if (reminderEntity.isRecommendDefaultChecked()) {
                llBottom.setVisibility(View.VISIBLE);
                tvBottom.setVisibility(View.GONE);
            } else {
                llBottom.setVisibility(View.GONE);
                tvBottom.setVisibility(View.VISIBLE);
            }
        } else {
            llBottom.setVisibility(View.VISIBLE);
            tvBottom.setVisibility(View.GONE);
        }
    }



    /**
     * Skip and complete run only after the auth callback grants access. Without auth nothing
     * happens.
     */
    @OnClick({R.id.iv_back, R.id.ll_later, R.id.ll_delete, R.id.ll_call, R.id.ll_edit, R.id.ll_close, R.id.ll_skip, R.id.tv_bottom,R.id.iv_share,R.id.tv_complete,R.id.tv_bless_sms,R.id.tv_bless_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                parentContainer.finishContainer();
                break;
            case R.id.iv_share:
                BackupOperation.shareReminder(((BaseActivity)getActivity()),reminderEntity);
                break;
            case R.id.ll_edit:
                EditNoticeActivity.showActivity(getActivity(), 9, reminderEntity.getUuid());
                break;
            case R.id.ll_close:
                switchRemindOrNot();
                break;
            case R.id.ll_later:
                showRemindLaterDialog();
                break;
            case R.id.ll_delete:
                deleteReminder();
                break;
            case R.id.ll_call:
                MobclickAgent.onEvent(getActivity(), "Info_Phone");

                startContact();
                break;
            case R.id.tv_bottom:
                llBottom.setVisibility(View.VISIBLE);
                tvBottom.setVisibility(View.GONE);
                // Saves first, so the reload finds the stored copy in the database. With
                // isFromList still true, setBottomLayout then decides the bar from the saved
                // entity.
                DBManager.saveCommonReminderToLocal(getContext(),reminderEntity);
                reloadDataAndLayout();
                break;
            case R.id.ll_skip:

                AppAuthUtils.getAppAuthStatus((BaseActivity)getActivity(), "跳过", new AppAuthUtils.CallbackForGetAppAuthStatus() {
                    @Override
                    public void onHasAuth() {
                        showSkipDialog();
                    }

                    @Override
                    public void onNoAuth() {

                    }
                });
                break;
            case R.id.tv_bless_sms:
                startSms();
                break;
            case R.id.tv_bless_card:
                sendCard();
                break;
            case R.id.tv_complete:
                AppAuthUtils.getAppAuthStatus((BaseActivity)getActivity(), "标记完成", new AppAuthUtils.CallbackForGetAppAuthStatus() {
                    @Override
                    public void onHasAuth() {
                        markComplete();
                    }

                    @Override
                    public void onNoAuth() {

                    }
                });


                break;
        }
    }
    void addRemindLaterAction(ActionSheetDialog dialog,int unitKind,final int number){
        String unitText="";
        final int unitIntervalSecond;

        switch (unitKind){
            case Calendar.MINUTE: {
                unitText="分钟";
                unitIntervalSecond=60;
                break;
            }
            case Calendar.HOUR:{
                unitText="小时";
                unitIntervalSecond=60*60;
                break;
            }
            case Calendar.DATE:{
                unitText="天";
                unitIntervalSecond=60*60*24;
                break;
            }
            // Other units fall back to seconds with an empty unit label, e.g. "5后".
            default:{
                unitIntervalSecond=1;
            }
        }

        String actionText=number+unitText+"后";
        dialog.addAction(actionText, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The product is computed in int and only then widened to long, so
                // number*1000*unitIntervalSecond must stay below 2,147,483,647. The largest option
                // offered, 10 days, gives 10*1000*86400 = 864,000,000 ms, which fits. A count
                // beyond roughly 24.8 days would not fit.
                long addMillis=number*1000*unitIntervalSecond;
                long addTimeMs = System.currentTimeMillis()+addMillis;

                // Stores the later time, then reschedules through setOneAlarmAndClearOld before
                // the badge is refreshed.
                reminderEntity.setRemindLater(getActivity(), reminderEntity, addTimeMs);
                NotificationSendUtil.setOneAlarmAndClearOld(getActivity(), reminderEntity);

                ToastUtils.showToast(getContext(), "已设置稍后提醒");
                setRemindLaterLayout();
            }
        });
    }

    /**
     * 稍后提醒
     */
    private void showRemindLaterDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        actionSheetDialog.setDialogTitle("请选择提醒时间");
        List remindLaters = reminderEntity.getRemindLaters(getActivity());

        // The clear action appears only when later reminders already exist, and shows their count.
        if (remindLaters.size()>0){
            actionSheetDialog.addAction("清除已设置的稍后提醒(" + remindLaters.size() + "个)", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    reminderEntity.deleteRemindLaters(getContext());
                    NotificationSendUtil.setOneAlarmAndClearOld(getActivity(), reminderEntity);
                    ToastUtils.showToast(getContext(), "已清除稍后提醒");
                    setRemindLaterLayout();
                }
            });
        }



        // Fixed choices in order: 5, 10 and 30 minutes; 1, 2 and 5 hours; 1, 2, 5 and 10 days.
        addRemindLaterAction(actionSheetDialog,Calendar.MINUTE,5);
        addRemindLaterAction(actionSheetDialog,Calendar.MINUTE,10);
        addRemindLaterAction(actionSheetDialog,Calendar.MINUTE,30);
        addRemindLaterAction(actionSheetDialog,Calendar.HOUR,1);
        addRemindLaterAction(actionSheetDialog,Calendar.HOUR,2);
        addRemindLaterAction(actionSheetDialog,Calendar.HOUR,5);
        addRemindLaterAction(actionSheetDialog,Calendar.DATE,1);
        addRemindLaterAction(actionSheetDialog,Calendar.DATE,2);
        addRemindLaterAction(actionSheetDialog,Calendar.DATE,5);
        addRemindLaterAction(actionSheetDialog,Calendar.DATE,10);

        actionSheetDialog.show();
    }

    /**
     * 删除提醒
     */
    private void deleteReminder() {
        // The dialog can be closed only through its cancel or sure button.
        final CustomDialog mCustomDialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        mCustomDialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remind_delete, null));
        mCustomDialog.show();
        mCustomDialog.setCanceledOnTouchOutside(false);
        mCustomDialog.setCancelable(false);
        TextView tvTitle = (TextView) mCustomDialog.findViewById(R.id.tv_title);
        tvTitle.setText("是否删除本条提醒？");
        final TextView tvCancel = (TextView) mCustomDialog.findViewById(R.id.tv_cancel);
        final TextView tvSure = (TextView) mCustomDialog.findViewById(R.id.tv_sure);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                tvCancel.setTextColor(ContextCompat.getColor(getContext(),R.color.light_blue));
                tvSure.setTextColor(ContextCompat.getColor(getContext(),R.color.tv_color_commen));
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomDialog.dismiss();
                MobclickAgent.onEvent(getActivity(), "List_Delete");
                deleteReminderCore();
            }
        });
    }

    /**
     * Order matters: the entity is recorded in the deleted list while it still exists, then
     * removed from the database and cache, and its alarms are cleared. Result code 201 with
     * remove_uuid is set before the hosting activity finishes, so the whole host closes, not just
     * this fragment.
     */
    private void deleteReminderCore() {


        FavoriteReminderDBManager.getInstance(getContext()).addDeletedReminder(reminderEntity);
        DBManager.deleteReminder(reminderEntity.getUuid());
        DBManager.removeCache();
        NotificationSendUtil.clearAlarmAndRecord(getContext(),reminderEntity.getUuid());
        Intent intent = new Intent();
        intent.putExtra("remove_uuid", reminderEntity.getUuid());
        getActivity().setResult(201, intent);
        getActivity().finish();
    }



    //region 电话和短信

    /**
     * 拨打联系人电话,没有号码时打开联系人
     */
    private void startContact() {
        String phone = reminderEntity.getPhone();
        String callPhoneNumber="";
        // The literal text "null" counts as no number. With no number, the contacts list opens
        // instead of a call.
        if (!TextUtils.isEmpty(phone)&&!phone.equals("null")) {
            callPhoneNumber=phone.replace(" ", "").trim();
        }else {
            callPhoneNumber="";
        }
        if (!TextUtils.isEmpty(callPhoneNumber)){
            String [] permissions={Manifest.permission.CALL_PHONE};


            if (EasyPermissions.hasPermissions(getActivity(),permissions)){
                call(callPhoneNumber);
            }else {
                // Request code 819 must match the check in onRequestPermissionsResult.
                EasyPermissions.requestPermissions(this,"需要开启权限",819,permissions);
            }
        }else {
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Contacts.People.CONTENT_URI);
            startActivity(intent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==819&&grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            // After a grant, this dials the stored phone as is, with only the trim done in call,
            // not the space-stripped value built in startContact.
            call(reminderEntity.getPhone());
        }
    }

    private void call(String phone) {
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // An empty number turns the intent into ACTION_VIEW with no data instead of a call.
        if (TextUtils.isEmpty(phone)){
            intent.setAction(Intent.ACTION_VIEW);
        }else {
            intent.setData(Uri.parse("tel:"+phone.trim()));
        }
        startActivity(intent);
    }



    /**
     * 联系人短信
     */
    private void startSms() {
        String phone = reminderEntity.getPhone();
        Intent intent = new Intent(getActivity(), BlessMessageActivity.class);
        //有电话号码时把电话号传入祝福短信界面
        if (!TextUtils.isEmpty(phone))
            intent.putExtra("phone", phone);

        //把祝福类型传到祝福短信界面
        intent.putExtra("BlessType", reminderEntity.getBlessType());
        intent.putExtra("tag", reminderEntity.getTag());
        startActivity(intent);
    }

    private void sendCard() {
        Intent intent = new Intent(getActivity(), BlessCardSendActivity.class);
        //把祝福类型传到赠送贺卡界面
        intent.putExtra("BlessType", reminderEntity.getBlessType());
        intent.putExtra("uuid", reminderEntity.getUuid());
        intent.putExtra("tag", reminderEntity.getTag());
        intent.putExtra("ServerID", reminderEntity.getServerReminderID());
        startActivity(intent);
    }
    //endregion

    /**
     * 跳过与取消跳过
     */
    void showSkipDialog(){
        RemindEnum.SkipStatus skipStatus=reminderEntity.getSkipStatus();
        if (skipStatus== RemindEnum.SkipStatus.UnSetSkip){
            Date laterDate =reminderEntity.getRemindCalculator().getLaterTimeInSkipAndComplete();
            // A lunar date prefix is added only for cycle kinds whose calendar is lunar.
            boolean needLunarDate= MarkHelper.RemindKind.isCycleKind(reminderEntity.getKind())&& reminderEntity.getCalendarType()==CalendarType.Lunar;
            ActionSheetDialog actionSheetDialog=new ActionSheetDialog(getActivity());
            actionSheetDialog.setDialogTitle("请选择跳过的时间点");

            // Lists up to five upcoming occurrences, starting from getLaterTimeInSkipAndComplete.
            // A null result adds no action for that round. The first action is passed true as its
            // second argument.
            for (int index=0;index<5;index++){
                laterDate=reminderEntity.getRemindCalculator().getNextRemindTime(laterDate);
                if (laterDate!=null){

                    String dateString= DateHelper.getYYYY_MM_DD_E_HH_MMFromDate(laterDate);
                    if (needLunarDate){
                        dateString=LunarUtil.getLunarDateChinese(false, LunarCalendarUtils.solarToLunar(laterDate))+" "+dateString;
                    }
                    String content="跳过"+dateString;
                    // Final copy for the listener, because laterDate keeps changing as the loop
                    // continues.
                    final Date nextRemindTime=laterDate;

                    actionSheetDialog.addAction(content, index == 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reminderEntity.setSkip(nextRemindTime);
                            handleSkipOrUnSkip( "已成功跳过");
                        }
                    });

                    // Moves one hour past the option just added, so the next getNextRemindTime
                    // call starts after it instead of returning the same occurrence again.
                    laterDate = DateHelper.getDateByAddInterval(laterDate,Calendar.HOUR,1);
                }

                // Kind 5 stops after the first round, so it gets at most one skip option.
                if (reminderEntity.getKind()==5){
                    break;
                }
            }

            addViewAllNotificaiton(actionSheetDialog);

            actionSheetDialog.show();

        }else if (skipStatus== RemindEnum.SkipStatus.AlreadySetSkip){

            Date skipDate=reminderEntity.getSkip();

            // A null skip date leaves an empty gap in the title.
            String dialogTitle=String.format("是否恢复%s的提醒？",skipDate!=null? DateHelper.getYYYY_MM_DD_E_HH_MMFromDate(skipDate):"");
            ActionSheetDialog actionSheetDialog=new ActionSheetDialog(getActivity());
            actionSheetDialog.setDialogTitle(dialogTitle);
            actionSheetDialog.addAction("恢复", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reminderEntity.setSkip(null);
                    handleSkipOrUnSkip("已恢复跳过的提醒");

                }
            });

            addViewAllNotificaiton(actionSheetDialog);
            actionSheetDialog.show();
        } else {
            // Other statuses cannot be skipped. The skip button is redrawn so it matches the
            // current status.
            ToastUtils.showToast(getContext(),"该提醒已结束或未设置日期，无法跳过");
            setSkipLayout();
        }
    }

    void handleSkipOrUnSkip(  String message){
        handleSkipOrUnSkipWithoutMessage( true);
        ToastUtils.showToast(getActivity(), message);

    }
    /**
     * Derived fields are reset and the reminder is marked unread before saving, so the saved
     * record and the refreshed views agree. The list refresh flag and previous edit uuid are set
     * last.
     */
    void handleSkipOrUnSkipWithoutMessage(  boolean needSaveToDb){
        reminderEntity.resetExtendInfo();
        reminderEntity.resetDateForSpecialDay();
        reminderEntity.setRead(false);
        if (needSaveToDb){
            DBManager.saveReminder(reminderEntity);
        }

        setNextRemindTimeLayout();
        setLeftTimeLayout();
        setSkipLayout();
        setCompleteLayout();

        RemindDataUtil.setNeedRefresh(true);
        ReminderEntity.setPreviousEditUuid(reminderEntity.getUuid());
    }



    //region 倒计时秒针刷新
    //下次提醒倒计时刷新
    public void responseForCountDown() {
        // Rebuilds the left-time view only while the calculator reports a running countdown, not
        // on every tick.
        if (reminderEntity.getRemindCalculator().remainSecondIsInCountDown()){
            setLeftTimeLayout();
        }
    }
    //endregion

    void setCompleteLayout() {

        // Final because the callback reads it. The next time is computed only when the info is
        // complete; otherwise null is passed.
        final boolean markCompleteInfoIsCompleted=reminderEntity.getRemindCalculator().infoIsCompleted();
        Date markCompleteNextTime=null;
        if (markCompleteInfoIsCompleted){
            markCompleteNextTime=reminderEntity.getRemindCalculator().getNextRemindTime(reminderEntity.getRemindCalculator().getLaterTimeInSkipAndComplete());
        }
        CompleteUtil.setCompleteStyle(reminderEntity, markCompleteNextTime, markCompleteInfoIsCompleted, new CompleteUtil.Callback() {

            void setStyle(boolean isCompleted,String content){
                int resourceID=isCompleted?R.drawable.corner_sort:R.drawable.corner_sort_red;
                // Html.fromHtml with a flags argument exists only from API 24.
                tvComplete.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_COMPACT));
                tvComplete.setMovementMethod(LinkMovementMethod.getInstance());
                tvComplete.setBackgroundResource(resourceID);
            }

            @Override
            public void onCompleted(boolean isCompleted) {
                // When the callback's isCompleted is true, the text is grey "标记完成"; when false, it
                // is red "已完成". A nonzero record count is appended, e.g. "已完成(3)".
                String color= isCompleted?"#B2B2B2":"#DD4E5D";
                String content=isCompleted?"标记完成":"已完成";
                List<ReminderEntity> completedReminders= FavoriteReminderDBManager.getInstance(getContext()).getRemindersByUUID(FavoriteReminderDBManager.Type.Completed,reminderEntity.getUuid());
                int count=completedReminders!=null?completedReminders.size():0;
                if (count>0){
                    content+="("+count+")";
                }
                setStyle(isCompleted,"<font color=\"" + color + "\">"+content+"</font><br>"+"<font color=\"" + color+"\"><small>"+"长按查看记录"+"</small></font>");
            }

            @Override
            public void onNotCompleted() {
                setStyle(true,"<font color=\"" + "#B2B2B2" + "\">"+"标记完成"+"</font>");
            }

            @Override
            public void onAll(Date nextTimeNotPrevious,boolean isPreviousResultEnabled) {
                if (markCompleteInfoIsCompleted){
                    tvComplete.setVisibility(View.VISIBLE);
                }else {
                    tvComplete.setVisibility(View.GONE);
                }
                // Cached for markComplete, which passes it to reminderEntity.markComplete. It
                // stays null until setCompleteLayout has run once, so the complete button must not
                // act before the first reloadDataAndLayout.
                RemindDetailFragment.this.nextTimeNotPrevious =nextTimeNotPrevious;


            }
        });

    }

    private Date nextTimeNotPrevious=null;


    void markComplete() {
        // The previous completion time is read before markComplete changes it, so
        // addCompletedByOriginalReminder receives the old value.
        Date oldCompleteTime = reminderEntity.getCompletedTime();
        handleMarkComplete(reminderEntity.markComplete(nextTimeNotPrevious),oldCompleteTime);
    }

    void handleMarkComplete( boolean isMarkComplete,Date oldCompleteTime){

        String desc= isMarkComplete ? (reminderEntity.getKind()==5?"已标记为完成":"已标记为完成并自动进入下一周期") : "已标记为未完成";

        if (isMarkComplete){
            CompleteUtil.addCompletedByOriginalReminder(getContext(),reminderEntity,oldCompleteTime );

        }
        // Saves the entity and redraws next time, left time, skip and complete views after
        // marking.
        handleSkipOrUnSkip(desc);

        if (isMarkComplete){
            int kindInfo=reminderEntity.getKindConsiderSpecialFestivalAreAlsoFestivel();
            // Only kind 5 offers direct deletion after completion. Confirming finishes the host
            // through deleteReminderCore.
            if (kindInfo==5){
                final ConfirmDialog confirmDialog=new ConfirmDialog(getContext(),"已标记为完成，该提醒为单次提醒，是否直接删除?", new ConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        deleteReminderCore();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.show();
            }




        }
    }


    @Override
    public void onScroll(int t) {

        //滑过顶部图片后显示标题栏

        if (rlBgImage!=null){
            // The title bar stays transparent while the scroll offset is less than the banner
            // height, and turns opaque white (-1) after that.
            if (t<rlBgImage.getHeight()){
                rlTitle.setBackgroundColor(0);
                tvTitle.setVisibility(View.GONE);

            }else {
                rlTitle.setBackgroundColor(-1);
                tvTitle.setVisibility(View.VISIBLE);

                tvTitle.setText("提醒详情");
            }
        }
    }

    void addViewAllNotificaiton(CustomDialog customDialog){}

}
