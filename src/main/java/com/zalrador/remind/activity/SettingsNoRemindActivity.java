/*
 * Help screen for reminders that don't arrive, listing steps the user can take. These are keeping
 * the app running, enabling notifications, ignoring battery optimization, and opening the system
 * or helper-tool phone-manager pages. setLayout reads the battery-optimization and notification
 * status from SystemUtils and shows it as highlighted or plain detail text. It runs in childInit
 * and again when either system settings screen returns through onActivityResult with its request
 * code. The three phone-manager rows open SettingsRemindHelpActivity with a Type and a title, and
 * the keep-alive row only shows a tip dialog.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.utils.SystemUtils;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.ConfirmDialog;
import com.zalrador.remind.views.ListCell;

public class SettingsNoRemindActivity extends BaseActivity{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lc_ignore_battery)
    ListCell lc_ignore_battery;
    @BindView(R.id.lc_system_settings)
    ListCell lc_system_settings;
    @BindView(R.id.lc_qq_settings)
    ListCell lc_qq_settings;
    @BindView(R.id.lc_360_settings)
    ListCell lc_360_settings;
    @BindView(R.id.lc_keep_alive)
    ListCell lc_keep_alive;
    @BindView(R.id.lc_open_notification)
    ListCell lc_open_notification;


    /**
     * Launched for result with request code 505, so the launching activity receives that code in
     * onActivityResult when this screen finishes.
     */
    public static void showActivity(Activity activity){
        Intent intent =new Intent(activity,SettingsNoRemindActivity.class);
        activity.startActivityForResult(intent,505);
    }


    @Override
    protected void childInit() {
        tvTitle.setText("收不到提醒？");
        lc_keep_alive.setText("保持App后台运行");
        lc_open_notification.setText("打开通知");
        lc_ignore_battery.setText("忽略电池优化");
        lc_system_settings.setText("手机管家-允许后台运行、开机自启动");
        // iv_icon is a field of ListCell, so it is made visible before its image is set. Only the
        // two helper-tool rows get an icon.
        lc_qq_settings.iv_icon.setVisibility(View.VISIBLE);
        lc_qq_settings.iv_icon.setImageResource(R.mipmap.logo_tencent_settings);
        lc_qq_settings.setText("腾讯手机管家-添加加速保护");
        lc_360_settings.iv_icon.setVisibility(View.VISIBLE);
        lc_360_settings.iv_icon.setImageResource(R.mipmap.logo_360_settings);
        lc_360_settings.setText("360手机卫士-忽略内存加速");

        setLayout();
    }

    void setLayout(){
        // A highlighted detail means the item is already in the wanted state; plain text means it
        // still needs action.
        if(SystemUtils.batteryOptimizationsIsIgnore(this)){
            lc_ignore_battery.setDetail("已忽略");
            lc_ignore_battery.setDetailHighlight(true);
        }else{
            lc_ignore_battery.setDetail("未忽略");
            lc_ignore_battery.setDetailHighlight(false);
        }
        // Notification status follows the same pattern as the battery row.
        if(SystemUtils.notificationIsEnabled(this)){
            lc_open_notification.setDetail("已打开");
            lc_open_notification.setDetailHighlight(true);
        }else{
            lc_open_notification.setDetail("未打开");
            lc_open_notification.setDetailHighlight(false);
        }
    }
    /**
     * All seven ids go to one handler that switches on the clicked view's id.
     */
    @OnClick({R.id.iv_back,R.id.lc_system_settings,R.id.lc_qq_settings,R.id.lc_360_settings,R.id.lc_keep_alive,R.id.lc_ignore_battery,R.id.lc_open_notification})
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_back:
             finish();
                break;
            case R.id.lc_360_settings:
                gotoSettings(SettingsRemindHelpActivity.Type.S360,"360手机卫士");
                break;
            case R.id.lc_keep_alive:
                // Informational dialog only; the row changes no setting.
                new ConfirmDialog(this,"请确保App后台运行，永远不要杀死App，按Home退出即可",false,null).show();
                break;
            case R.id.lc_ignore_battery:
                ignoreBatteryOptimization();
                break;
            case R.id.lc_open_notification:
                gotoNotificationSettings();
                break;
            case R.id.lc_qq_settings:
                gotoSettings(SettingsRemindHelpActivity.Type.QQ,"腾讯手机管家");
                break;
            case R.id.lc_system_settings:
                gotoSettings(SettingsRemindHelpActivity.Type.System,"手机管家");
                break;
            default:
                break;
        }
    }




    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the status is re-read from SystemUtils for either request
        // code, and other codes are ignored.
        switch (requestCode) {
            case REQ_CODE_IGNORE_BATTERY_OPTIMIZATIONS:
            case REQ_CODE_NOTIFICATION_SETTINGS:
                setLayout();
                break;
            default:break;
        }
    }

    /**
     * Request codes must differ from each other and from 505 so onActivityResult can tell the
     * returns apart.
     */
    final static int REQ_CODE_IGNORE_BATTERY_OPTIMIZATIONS =561;
    final static int REQ_CODE_NOTIFICATION_SETTINGS =562;
    void ignoreBatteryOptimization(){
        // A system request is made only while optimization is still active. If it is already
        // ignored, a dialog asks the user to keep it that way.
        if(!SystemUtils.batteryOptimizationsIsIgnore(this)) {
            SystemUtils.ignoreBatteryOptimizations(this,REQ_CODE_IGNORE_BATTERY_OPTIMIZATIONS);
        }else{
            new ConfirmDialog(this,"请保持\"忽略电池优化\"状态，不要关闭",false,null).show();
        }
    }

    void gotoNotificationSettings() {
        // The returning screen triggers setLayout through REQ_CODE_NOTIFICATION_SETTINGS.
        SystemUtils.gotoNotificationSetting(this,REQ_CODE_NOTIFICATION_SETTINGS);
    }

    void gotoSettings(SettingsRemindHelpActivity.Type type, String title){
        // The Type selects which help content SettingsRemindHelpActivity shows, and title is
        // passed along with it.
        SettingsRemindHelpActivity.showActivity(this,type,title);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_settings_no_remind;
    }
}
