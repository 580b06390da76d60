package com.zalrador.remind.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.utils.Log2File;
import com.zalrador.remind.views.BaseActivity;

import java.util.List;

/**
 * 描述：日志。显示 Log2File 写入的 log.log 的内容，可清空。
 */
public class LogActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_log)
    TextView tvLog;

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_log;
    }

    @Override
    protected void childInit() {
        tvTitle.setText("日志");
        tvRight.setText("清空");
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // Log2File reads nothing until its path is set.
        Log2File.init(this);
        showLog();
    }

    void showLog() {
        List<String> lines = Log2File.readToContent();
        if (lines.isEmpty()) {
            tvLog.setText("暂无日志");
        } else {
            tvLog.setText(TextUtils.join("\n", lines));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                Log2File.cleanFile();
                showLog();
                break;
        }
    }
}
