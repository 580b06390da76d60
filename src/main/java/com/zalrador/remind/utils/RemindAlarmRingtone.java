/*
 * Plays a reminder's ringtone from an app asset and, when the context is an Activity, wakes and
 * unlocks the screen for a limited time. start picks the file and play count from the sleep
 * settings or the reminder, then playRingtone prepares one MediaPlayer. When more than one play is
 * configured, each completion spawns a thread that waits REPEAT_SECONDS and restarts the same
 * player. Each turnOn restarts a countdown whose finish calls turnOff to clear the window flags,
 * and stopAll releases the player and cancels that countdown.
 */
package com.zalrador.remind.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.zalrador.remind.bean.notice.MusicItem;
import com.zalrador.remind.dao.SystemDataDBManager;
import com.zalrador.remind.entity.RemindEnum;
import com.zalrador.remind.table.ReminderEntity;
import com.lidroid.xutils.util.LogUtils;

/**
 * 提醒铃声
 */
public class RemindAlarmRingtone {
    private MediaPlayer mediaPlayer;
    /**
     * Total plays including the first. The completion listener decrements it, so 3 gives the first
     * play plus two replays, and the third completion (count 1) releases the player.
     */
    int playTimes = 1;//播放次数
    /**
     * Pause between the end of one play and the start of the next.
     */
    private static final int REPEAT_SECONDS = 60; //间隔60秒。
    Thread thread;
    CountDownTimer timerForAutoTurnOff = null;

    /**
     * How long the screen flags stay set after the latest turnOn before turnOff clears them.
     */
    private static final int AUTO_TURNOFF_SECONDS = 30;
    Context context;
    ReminderEntity reminderEntity;
    /**
     * When true, the ringtone comes from the stored sleep settings and the reminder entity is not
     * read.
     */
    boolean isSleep;

    public RemindAlarmRingtone(boolean isSleep,Context context,ReminderEntity reminderEntity) {
        this.context = context;
        this.reminderEntity = reminderEntity;
        this.isSleep = isSleep;
    }

    /**
     * 开始播放铃声
     */
    public void start() {
        String musicFileName = null;
        if (isSleep) {//睡眠提醒
            RemindEnum.SleepRemindSettings sleepRemindSettings = SpUtil.getSleepRemindSettings();
            // With no stored sleep settings, musicFileName stays null and nothing plays.
            if (sleepRemindSettings != null) {
                MusicItem musicItem = MusicItem.getItemByKey(sleepRemindSettings.ringtoneKey, 0);
                musicFileName = musicItem.getFilePath();
            }

        }else {
            if(reminderEntity!=null){
                //只要是闹钟，尝试设置为新的第一个。
                if (!TextUtils.isEmpty(reminderEntity.getUuid())) {
                    NotificationSendUtil.setOneAlarmAndClearOld(context, reminderEntity);
                }
                musicFileName = reminderEntity.getValidMusicFileName();
                //区分起床闹钟和普通提醒的配置
                if(reminderEntity.isGetup()) {
                    // Getup and ordinary reminders read separate stored repeat settings. The sleep
                    // path keeps the default of 1, so it plays once.
                    playTimes = SpUtil.getGetupRemindRepeatType().getNumber();
                }else {
                    playTimes = SpUtil.getCommonRemindRepeatType().getNumber();
                }
            }

        }

        // A null file name means no player, no screen wake and no countdown.
        if (musicFileName != null) {
            playRingtone(musicFileName);
        }
    }


    public void stopAll() {
        stopPlayerAndThread();
        if (timerForAutoTurnOff != null) {
            timerForAutoTurnOff.cancel();
            timerForAutoTurnOff = null;
        }
    }

    /**
     * Synchronized with the repeat thread so the player cannot be released while that thread
     * starts it. The sleeping thread is not interrupted; after waking it finds mediaPlayer null
     * and does nothing.
     */
    synchronized void stopPlayerAndThread() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        thread = null;
    }

    void playRingtone(String musicFileName) {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }

            AssetManager am = context.getAssets();
            AssetFileDescriptor afd = am.openFd(musicFileName);

            mediaPlayer = new MediaPlayer();

            // With a count of 1 no listener is set, so after playback ends the player is released
            // only by stopAll.
            if (playTimes > 1) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        if (playTimes > 1) {
                            playTimes--;

                            thread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // Runs off the main thread, so the 60-second wait does not
                                        // block the UI.
                                        Thread.sleep(REPEAT_SECONDS*1000);
                                        synchronized (RemindAlarmRingtone.this) {
                                        if (mediaPlayer != null) {
                                            mediaPlayer.start();
                                            // turnOn changes window flags and creates a
                                            // CountDownTimer, so it is posted to the UI thread.
                                            if (context instanceof Activity) {
                                                Activity activity = (Activity) context;
                                                if (activity != null) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            turnOn();
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            thread.start();

                        } else {
                            // Last completion: frees the player so no further repeat is scheduled.
                            stopPlayerAndThread();
                        }
                    }
                });
            }

            mediaPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
            // Closed only after setDataSource has taken the descriptor with its offset and length.
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();

            // If openFd, setDataSource or prepare throws, this is skipped and the screen is not
            // woken.
            turnOn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void turnOn() {
        if (context instanceof Activity) {
            Window win = ((Activity) context).getWindow();
            if (win != null) {
                win.addFlags(
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                LogUtils.d("RemindAlarmRingtone turnOn");
                SystemDataDBManager.getInstance(context).insertAlarmTestRecord("RemindAlarmRingtone turnOn");
            }

            // Called on every play start, so the 30-second window counts from the latest play. It
            // runs even when the window is null.
            setTurnOffCountDown();
        }
    }

    /**
     * Clears the same four flags that turnOn adds, letting the screen lock and turn off normally.
     */
    void turnOff() {
        if (context instanceof Activity) {
            Window win = ((Activity) context).getWindow();
            if (win != null) {
                win.clearFlags(
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                LogUtils.d("RemindAlarmRingtone turnOff");
                SystemDataDBManager.getInstance(context).insertAlarmTestRecord("RemindAlarmRingtone turnOff");
            }
        }

    }

    void setTurnOffCountDown(){
        if (timerForAutoTurnOff !=null){
            timerForAutoTurnOff.cancel();
        }
        // 30000 ms in total with a tick every 5000 ms. onTick is empty, so only onFinish has an
        // effect.
        timerForAutoTurnOff = new CountDownTimer(AUTO_TURNOFF_SECONDS*1000, 5*1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtils.d("RemindAlarmRingtone timerForAutoTurnOff onFinish");
                SystemDataDBManager.getInstance(context).insertAlarmTestRecord("RemindAlarmRingtone onFinish");
                turnOff();
            }
        };
        timerForAutoTurnOff.start();
    }
}
