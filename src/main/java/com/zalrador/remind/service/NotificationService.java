/*
 * A started service that puts itself in the foreground with a fixed notification when it is
 * created and removes that notification when it is destroyed. Each start command calls
 * NotificationSendUtil.cancelAllAndNotifications on a new background thread. Every lifecycle step
 * is logged and also written through SystemDataDBManager.insertAlarmTestRecord. Callers start it
 * with start(ctx); onBind returns null, so it only runs as a started service.
 */
package com.zalrador.remind.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.zalrador.remind.R;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.utils.NotificationSendUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 前台服务，让进程拥有前台优先级 当进程的优先级高了之后，它就不易被系统回收
 *
 */
public class NotificationService extends Service {

    /**
     * This ID is used both for startForeground and for the cancel in destoryNotification, so both
     * calls target the same notification. startForeground requires a non-zero ID.
     */
    private static final int NOTICE_ID = 1111;

    /**
     * Each service instance has its own lock, shared by all the worker threads that instance
     * spawns, so only one cancel call runs at a time.
     */
    Lock lock = new ReentrantLock();

    @Override
    public void onCreate() {
        super.onCreate();
        // Called from onCreate, so foreground status is requested once per service instance, not
        // on every start command.
        showNotification();
        LogUtils.d("NotificationService  onCreate & showNotification");
        SystemDataDBManager.getInstance(this).insertAlarmTestRecord("NotificationService onCreate & showNotification");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so the cancel work is moved to its own thread;
        // this method returns before the cancel finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                // Catching Exception keeps a failure from killing the worker thread, and the
                // finally block releases the lock even when the call throws.
                try {
                    NotificationSendUtil.cancelAllAndNotifications(NotificationService.this);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.unlock();
                }
            }
        }).start();

        LogUtils.d("NotificationService onStartCommand");

        SystemDataDBManager.getInstance(this).insertAlarmTestRecord("NotificationService onStartCommand");

        // Returns the base Service's default start mode, which controls whether the system
        // restarts the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("NotificationService onDestroy");
        SystemDataDBManager.getInstance(this).insertAlarmTestRecord("NotificationService onDestroy");
        // The record of the destroy step is written before the foreground notification is removed.
        destoryNotification();

        SystemDataDBManager.getInstance(this).insertAlarmTestRecord("NotificationService 重启WatchService");
    }

    /**
     * 启动通知栏
     */
    void showNotification() {
        Notification notification = null;
        // There are three API bands. API 26 and up needs a notification channel. API 23 to 25 uses
        // the support NotificationCompat builder. API 16 to 22 uses the framework builder. Below
        // 16, no branch matches, notification stays null, and the service never enters the
        // foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // ① 如果是8.0以上
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("remind_foreground", "remind_foreground", NotificationManager.IMPORTANCE_LOW));
            // Creating a channel that already exists is allowed, so each onCreate can repeat the
            // call. The builder must use the same channel ID string.
            Notification.Builder builder = new Notification.Builder(this, "remind_foreground");
            notification = builder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.logo_login)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_login))
                    .setContentTitle("小聪提醒")
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // ② 兼容6.0以上
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            notification = builder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.logo_login)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_login))
                    .setContentTitle("小聪提醒")
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) { // ③ 兼容 4.1 - 5.1
            Notification.Builder builder = new Notification.Builder(this);
            notification = builder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.logo_login)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_login))
                    .setContentTitle("小聪提醒")
                    .build();
        }

        if (notification != null) {
            // This assignment replaces every flag the builder set with FLAG_SHOW_LIGHTS alone.
            notification.flags = Notification.FLAG_SHOW_LIGHTS;
            startForeground(NOTICE_ID, notification);
        }

    }

    /**
     * 移除通知
     */
    void destoryNotification() {
        // stopForeground(true) leaves the foreground state and also removes the notification; the
        // cancel below clears NOTICE_ID again on API 18 and up.
        stopForeground(true);// 取消前台服务并移除通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            NotificationManager mm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mm.cancel(NOTICE_ID);// 移除通知栏，如果上面调用了前台服务则可不调用
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Repeated calls reach the running instance: onCreate runs once, and onStartCommand runs again
     * for each call.
     */
    public static void start(Context ctx) {
        ctx.startService(new Intent(ctx, NotificationService.class));
    }
}
