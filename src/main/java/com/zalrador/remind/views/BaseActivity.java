package com.zalrador.remind.views;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalrador.remind.activity.RemindAlarmActivity;
import com.zalrador.remind.interfaces.ContainerWithCountDown;
import com.zalrador.remind.utils.AppManager;
import com.zalrador.remind.utils.ToastUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: sets the child's layout, binds its views and then lets it start.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Set by a child screen whose changes the screen below must reload when it closes. */
    public boolean shouldRefreshParentAfterFinish;

    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    /** While a screen with countdowns is shown, reports each second to it (alarm screens: to all). */
    private final Handler countDownHandler = new Handler();
    private final Runnable countDownTick = new Runnable() {
        @Override
        public void run() {
            if (BaseActivity.this instanceof RemindAlarmActivity) {
                RemindAlarmActivity.countDownActivities();
            } else {
                ((ContainerWithCountDown) BaseActivity.this).responseForCountDown();
            }
            countDownHandler.postDelayed(this, 1000);
        }
    };

    protected abstract int getChildContentViewLayout();

    protected abstract void childInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(getChildContentViewLayout());
        unbinder = ButterKnife.bind(this);
        childInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof ContainerWithCountDown) {
            countDownHandler.postDelayed(countDownTick, 1000);
        }
    }

    @Override
    protected void onPause() {
        countDownHandler.removeCallbacks(countDownTick);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        dismissProgressDialog();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    public View getRootView() {
        return findViewById(android.R.id.content);
    }

    public void mToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    public void showProgressDialog() {
        showProgressDialog(0);
    }

    /** @param cancelable 0 keeps the dialog up until dismissed; any other value lets back close it. */
    public void showProgressDialog(int cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.setCancelable(cancelable != 0);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Reloads what the screen shows; screens with lists override it. */
    public void refreshAll() {
    }
}
