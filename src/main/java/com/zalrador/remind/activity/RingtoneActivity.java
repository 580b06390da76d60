/*
 * Screen for picking a ringtone from a list. The caller starts it with the current key path under
 * the "music" extra. BellChooseAdapter gets a Handler and posts MSG_CHOSEN with the picked
 * MusicItem. The handler then returns that item's key path, together with any KIND extra from the
 * starting intent, under result code RESULT_RINGTONE and finishes. Back finishes without a result.
 */
package com.zalrador.remind.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrador.remind.R;
import com.zalrador.remind.adapter.BellChooseAdapter;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.notice.MusicItem;
import com.zalrador.remind.constant.MarkHelper;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.MainListView;

/**
 * 铃声选择
 */

@SuppressLint("DefaultLocale")
public class RingtoneActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list_bell)
    MainListView mainListView;

    private BellChooseAdapter bellChooseAdapter;

    private boolean isAdd = false;

    /**
     * The caller picks requestCode; musicKeyPath becomes the initial selection in the list.
     */
    public static void showActivity(Activity activity, int requestCode,String musicKeyPath) {
        Intent intent = new Intent(activity, RingtoneActivity.class);
        intent.putExtra("music",musicKeyPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getChildContentViewLayout() {
        return R.layout.activity_bell_choose;
    }

    @Override
    protected void childInit() {
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // bellChooseAdapter is created in childInit, so onStop relies on childInit having run.
        bellChooseAdapter.stop();
    }


    public void initDatas() {
        tvTitle.setText("铃声");
        initListData();
    }

    private void initListData() {

        // May be null when the extra is absent; it goes to the adapter as is.
        String musicKeyPath=getIntent().getStringExtra("music");
        // Created on the thread running childInit, so handleMessage runs there too. Message
        // MSG_CHOSEN must carry a MusicItem in obj.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // MSG_CHOSEN: 用户选定了铃声
                if (msg.what == BellChooseAdapter.MSG_CHOSEN) {
                    Intent intent = new Intent();
                    intent.putExtra("music",((MusicItem)msg.obj).getKeyPath());
                    // KIND is passed through from the starting intent, and is -1 when absent.
                    // showActivity never sets it, so a caller that needs it adds it itself.
                    intent.putExtra(Constant.KIND,getIntent().getIntExtra(Constant.KIND,-1));
                    // Uses RESULT_RINGTONE rather than RESULT_OK, so callers must test for it.
                    setResult(MarkHelper.RESULT_RINGTONE, intent);
                    finish();
                }
            }
        };
        bellChooseAdapter = new BellChooseAdapter(this,musicKeyPath,handler);
        mainListView.setAdapter(bellChooseAdapter);
        // Scrolls the list so the current ringtone's row is selected on open.
        int selection=bellChooseAdapter.getSelectionByMusicKeyPath(musicKeyPath);
        mainListView.setSelection(selection);


    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // No setResult here, so the caller receives RESULT_CANCELED and no data.
                finish();
                break;
        }
    }
}
