/*
 * Shows a dialog-like screen telling the user a feature is paid, with a button that leads to the
 * purchase notice screen. childInit picks the project text from the type extra and keeps the
 * description extra. The tv_update click then forwards that description, and the layout id comes
 * from getChildContentViewLayout.
 */
package com.zalrador.remind.pay;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.activity.BuyNoticeActivity;
import com.zalrador.remind.views.BaseActivity;

public class DialogUpdateActivity extends BaseActivity {
    @BindView(R.id.tv_projiect)
    TextView tvProject;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    private String type;
    private String detail;

    @Override
    protected void childInit() {
        Button button = new Button(this);
        // Create the button listener

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        detail = intent.getStringExtra("description");
        // The type extra must be present because equals is called on it. Only voice, rili, card
        // and skip replace the text; any other value keeps the layout's text.
        if (type.equals("voice")) {
            tvProject.setText("语音识别为付费项目");
        } else if (type.equals("rili")) {
            tvProject.setText("日历为付费项目");
        } else if (type.equals("card")) {
            tvProject.setText("祝福卡片为付费项目");
        } else if (type.equals("skip")) {
            tvProject.setText("跳过功能为付费项目");
        }
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_dialog_update;
    }

    @OnClick(R.id.tv_update)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                // The description saved in childInit is passed on unchanged. Finishing first keeps
                // this dialog out of the back stack once the notice screen opens.
                Intent intent = new Intent(DialogUpdateActivity.this, BuyNoticeActivity.class);
                intent.putExtra("description", detail);
                finish();
                startActivity(intent);
                break;
        }
    }


}
