/*
 * Shows a title and a fixed "no news" text from resources; back just finishes.
 */
package com.zalrador.remind.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.views.BaseActivity;

/**
 * 描述：最新消息。没有消息来源，只显示暂无消息。
 */
public class NoticeUsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_notice_us;
    }

    @Override
    protected void childInit() {
        tvTitle.setText("最新消息");
        // The text comes from a string resource; the screen loads no messages.
        tvNotice.setText(R.string.screens_notice_empty);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
