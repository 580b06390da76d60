package com.zalrador.remind;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * Hold to talk: records from the microphone into a file while pressed. Releasing hands the
 * file's path to the listener; a press shorter than a second, or a failing recorder, reports an
 * error instead, and sliding the finger off the button before releasing drops the recording.
 */
public class AudioRecordButton extends Button {

    private static final long MIN_RECORD_MS = 1000;

    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private File recordFile;
    private long startTime;
    private boolean wantToCancel;
    private CharSequence idleText;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleText = getText();
    }

    public void setOnAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                wantToCancel = false;
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    boolean outside = event.getX() < 0 || event.getX() > getWidth()
                            || event.getY() < -getHeight() || event.getY() > getHeight() * 2;
                    if (outside != wantToCancel) {
                        wantToCancel = outside;
                        setText(outside ? "松开手指，取消发送" : "松开 结束");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecording();
                break;
            case MotionEvent.ACTION_CANCEL:
                close();
                break;
        }
        return true;
    }

    private void startRecording() {
        recordFile = new File(getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            recordFile.delete();
            if (listener != null) {
                listener.error("录音失败，请检查录音权限");
            }
            return;
        }
        startTime = System.currentTimeMillis();
        setText("松开 结束");
    }

    private void finishRecording() {
        if (recorder == null) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        boolean stopped = stopRecorder();
        setText(idleText);
        if (wantToCancel) {
            recordFile.delete();
        } else if (!stopped || duration < MIN_RECORD_MS) {
            recordFile.delete();
            if (listener != null) {
                listener.error("录音时间太短");
            }
        } else if (listener != null) {
            listener.onFinish(recordFile.getAbsolutePath());
        }
    }

    /** Drops a recording in progress. */
    public void close() {
        if (recorder != null) {
            stopRecorder();
            recordFile.delete();
        }
        setText(idleText);
    }

    /** @return false when the recorder had nothing to save */
    private boolean stopRecorder() {
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        return stopped;
    }

    private void releaseRecorder() {
        recorder.release();
        recorder = null;
    }

    public interface AudioFinishRecorderListener {
        /** @param file path of the recorded audio file */
        void onFinish(String file);

        void error(String message);
    }
}
