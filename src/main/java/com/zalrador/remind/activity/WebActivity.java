package com.zalrador.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalrador.remind.R;
import com.zalrador.remind.constant.AppUrl;
import com.zalrador.remind.views.BaseActivity;

/**
 * 描述：网页。显示 extra "title" 为标题，在 WebView 中打开 extra "url"。
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    /** Opens the "reward us" page. */
    public static void showRewardActivity(Activity activity) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("title", "赞赏我们");
        intent.putExtra("url", AppUrl.REWARD_US);
        activity.startActivity(intent);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_web;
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
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
