/*
 * Shows an About screen. childInit sets the title, gets the clipboard service, routes clicks from
 * five contact rows and the back arrow to onClick, and fills the version line from the package's
 * version name. onClick copies a fixed contact string for the tapped row to the clipboard as plain
 * text and confirms with a toast, while the back arrow finishes the activity.
 */
package com.zalrador.remind.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.utils.ToastUtils;
import com.zalrador.remind.views.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.layout_wechat_copy)
    LinearLayout llWechatCopy;

    @BindView(R.id.layout_wechat_copy_1)
    LinearLayout llWechatCopy1;

    @BindView(R.id.layout_qq_copy)
    LinearLayout llQQCopy;

    @BindView(R.id.layout_qqgroup_copy)
    LinearLayout llQQGroupCopy;

    @BindView(R.id.layout_email_copy)
    LinearLayout llEmailCopy;
    /**
     * Set in childInit before any listener is attached, so onClick always finds it non-null.
     */
    private ClipboardManager myClipboard;
    /**
     * Holds only the most recently copied clip; each case overwrites it before handing it to the
     * clipboard.
     */
    private ClipData myClip;

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void childInit() {
        tvTitle.setText("关于");
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // All five copy rows and the back arrow share this listener, and onClick tells them apart
        // by view id.
        llWechatCopy.setOnClickListener(this);
        llWechatCopy1.setOnClickListener(this);
        llQQCopy.setOnClickListener(this);
        llQQGroupCopy.setOnClickListener(this);
        llEmailCopy.setOnClickListener(this);

        ivBack.setOnClickListener(this);

        //显示版本名
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package data, since only versionName is read; a versionName
            // of 2.1 gives the label Version:2.1.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = String.format("Version:%s", packageInfo.versionName);
            tvVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_wechat_copy:
                // The clip label is "text" in every case; only the copied value and the toast
                // message differ per row.
                myClip = ClipData.newPlainText("text", "example_official");
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(this, "微信公众号已经复制到剪切板");
                break;
            case R.id.layout_wechat_copy_1:
                myClip = ClipData.newPlainText("text", "example_service01");
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(this, "微信客服已经复制到剪切板");
                break;
            case R.id.layout_qq_copy:
                myClip = ClipData.newPlainText("text", "10000001");
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(this, "QQ客服号码已经复制到剪切板");
                break;
            case R.id.layout_qqgroup_copy:
                myClip = ClipData.newPlainText("text", "20000002");
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(this, "QQ群号码已经复制到剪切板");
                break;
            case R.id.layout_email_copy:
                myClip = ClipData.newPlainText("text", "support@contact.example");
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.showToast(this, "邮箱已经复制到剪切板");
                break;
            // The back arrow closes the screen without touching the clipboard.
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
