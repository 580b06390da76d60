/*
 * Shows a help text for one type of phone manager, under a title supplied by the caller. The Type
 * extra picks one of three string resources, and back finishes.
 */
package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.views.BaseActivity;

/**
 * 描述：收不到提醒时的设置说明。按手机管家的种类（360手机卫士、腾讯手机管家、系统手机管家）显示对应的操作步骤。
 */
public class SettingsRemindHelpActivity extends BaseActivity {

    /** The phone manager the help is for. */
    public enum Type {
        S360, QQ, System
    }

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_help)
    TextView tvHelp;

    /**
     * The Type enum travels as a Serializable extra; the title is shown exactly as given.
     */
    public static void showActivity(Activity activity, Type type, String title) {
        Intent intent = new Intent(activity, SettingsRemindHelpActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_settings_remind_help;
    }

    @Override
    protected void childInit() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Callers must supply the type, because switching on a null enum would throw.
        Type type = (Type) getIntent().getSerializableExtra("type");
        int help;
        switch (type) {
            case S360:
                help = R.string.screens_help_360;
                break;
            case QQ:
                help = R.string.screens_help_qq;
                break;
            // System, and any value without its own case, gets the system help text.
            default:
                help = R.string.screens_help_system;
                break;
        }
        tvHelp.setText(help);
    }
}
