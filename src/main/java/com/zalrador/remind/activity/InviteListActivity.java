/*
 * Sets the title, routes back and invite taps to onClick, and on invite opens a ShareWindow with
 * the text from R.string.screens_invite_text.
 */
package com.zalrador.remind.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.utils.ShareWindow;
import com.zalrador.remind.views.BaseActivity;

/**
 * 描述：邀请共享。把邀请文字通过分享窗口发给好友。
 */
public class InviteListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_invite)
    TextView tvInvite;

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_invite_list;
    }

    @Override
    protected void childInit() {
        // The title is set in code, not taken from the layout.
        tvTitle.setText("邀请共享");
        ivBack.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_invite:
                // A new ShareWindow is built on each tap, so each tap shows a fresh popup.
                new ShareWindow(this, getString(R.string.screens_invite_text)).showPopupWindow();
                break;
        }
    }
}
