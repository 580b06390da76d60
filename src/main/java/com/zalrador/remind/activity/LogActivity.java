/*
 * Reads the alarm records once when the screen is built and shows them as lines of one text view,
 * or a placeholder when there are none.
 */
package com.zalrador.remind.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.views.BaseActivity;

import java.util.List;

/**
 * 描述：日志。显示 SystemDataDBManager 里设置和收到的闹钟记录。
 */
public class LogActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_log)
    TextView tvLog;

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_log;
    }

    @Override
    protected void childInit() {
        tvTitle.setText("日志");
        // Back is the only view given a click listener on this screen.
        ivBack.setOnClickListener(this);
        showLog();
    }

    void showLog() {
        // Read only in childInit, so records added while the screen is open appear only after it
        // is reopened.
        List<String> lines = SystemDataDBManager.getInstance(this).readAllAlarmRecordToText();
        if (lines.isEmpty()) {
            tvLog.setText("暂无日志");
        } else {
            // Records are joined with newlines, one record per line.
            tvLog.setText(TextUtils.join("\n", lines));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
