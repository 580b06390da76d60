/*
 * Plays a bundled ringtone asset on the music stream after raising that stream's volume, and
 * restores the saved volume on stop. The player and both volumes are static, so every instance,
 * whether bound or created with new, shares one player. play must come before stop, because
 * originVolume starts at 0 and an early stop sets the volume to 0.
 */
package com.zalrador.remind.ring;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalrador.remind.RemindApplication;

public class RingService extends Service {

    public RingService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Every play overwrites originVolume, so stop restores whatever the latest play found; two
     * plays in a row restore the already raised level.
     */
    private static int originVolume;
    private static int maxVolume;
    private static MediaPlayer mediaPlayer;
    public final IBinder binder = new MyBinder();

    /**
     * Scales the music stream volume by the given factor and plays the default festival ringtone.
     *
     * @param percent factor applied to the maximum music volume
     */
    public void play(float percent) {
        AudioManager audio = (AudioManager) RemindApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        originVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The cast truncates: a maximum of 15 with factor 0.5 gives 7.
        maxVolume = (int) (maxVolume * percent);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);

        try {
            // Stops and releases a player left from an earlier call before a new one replaces it in
            // the static field.
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.stop();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            AssetFileDescriptor afd = RemindApplication.getInstance().getAssets().openFd("festival/Ringtone_Festival_Default.mp3");

            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor is closed as soon as setDataSource returns, even if it throws.
                afd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AudioManager audio = (AudioManager) RemindApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 restore the volume without playing a sound or showing the volume panel.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, originVolume, 0);
    }


    /**
     * getService is package-private, so RingActivity, in the same package, can reach the instance
     * from the IBinder it receives.
     */
    public class MyBinder extends Binder {
        RingService getService() {
            return RingService.this;
        }

        void play(float percent) {
            RingService.this.play(percent);
        }

        void stop() {
            RingService.this.stop();
        }
    }
}
