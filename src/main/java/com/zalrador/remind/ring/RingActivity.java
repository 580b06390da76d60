/*
 * Full-screen ring screen shown over the lock screen. On creation it marks the reminder named by
 * the uuid extra as read, plays the bundled ringtone and binds to RingService; on destruction it
 * stops playback and unbinds. Playback starts on a RingService created with new. Its player and
 * saved volume are static, so the bound instance that later replaces it stops the same player.
 */
package com.zalrador.remind.ring;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.apkfuns.logutils.LogUtils;
import com.zalrador.remind.R;
import com.zalrador.remind.utils.DBManager;
import com.zalrador.remind.utils.SpUtil;

public class RingActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window flags are added before the content is set, so the screen wakes, stays on and
        // appears above the keyguard when first shown.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        handleIntent();
        ringService = new RingService();
        bindServiceConnection();
        // The factor 7 multiplies the stream maximum; a maximum of 15, for example, requests
        // volume 105.
        ringService.play(7);
    }

    private void handleIntent() {
        // A set lock password only produces a log line here; the reminder is marked read either
        // way.
        if (!TextUtils.isEmpty(SpUtil.getLockPwd())) {
            LogUtils.d("ring");
        }
        String uuid = getIntent().getStringExtra("uuid");
        DBManager.updateReminderRead(uuid, true);
    }


    /**
     * Once bound, the service instance replaces the one created with new. On disconnect the field
     * becomes null, which is why onDestroy checks it before stopping.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ringService = ((RingService.MyBinder) iBinder).getService();
        }

        /**
         * When the {@link android.content.ServiceConnection} for the Service is disconnected
         *
         * @param componentName The component name
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            ringService = null;
        }
    };

    /**
     * Binds to the RingService using the {@link android.content.ServiceConnection}
     */
    private void bindServiceConnection() {
        Intent intent = new Intent(this, RingService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    RingService ringService;

    @Override
    protected void onDestroy() {
        if (ringService != null)
            ringService.stop();
        unbindService(serviceConnection);
        super.onDestroy();

    }
}
