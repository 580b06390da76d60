/*
 * Drives a hold-to-talk gesture through one SpeechRecognizer at a time, kept in recognizer. A
 * press creates and starts it. A release either destroys it (cancelled or too short) or stops it,
 * so the framework later calls onResults or onError, and both of those destroy it through close
 * before going on. A null recognizer means no session, so a move or release after close does
 * nothing. Recognised text goes to MyHttpRequest.TitleToReminder, and the outcome reaches the
 * registered AudioFinishRecorderListener, which may be unset.
 */
package com.zalrador.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.squareup.okhttp.Request;
import com.zalrador.remind.utils.MyHttpRequest;
import com.zalrador.remind.utils.OkHttpClientManager;

import java.util.List;

/**
 * Hold to talk: the framework's speech recogniser listens while pressed. Releasing sends the
 * recognised words to the server's TitleToReminder, as typed text is sent, and hands its reply to
 * the listener; a press shorter than a second, a failed recognition or a network error reports an
 * error instead, and sliding the finger off the button before releasing drops the words.
 */
public class AudioRecordButton extends Button implements RecognitionListener {

    /**
     * Presses shorter than this, measured from startListening to release, are rejected: a 600 ms
     * press gets the too-short error.
     */
    private static final long MIN_RECORD_MS = 1000;

    private AudioFinishRecorderListener listener;
    private SpeechRecognizer recognizer;
    private long startTime;
    /**
     * Set while the finger is outside the tolerance zone during a move, and read on release to
     * drop the words without reporting anything.
     */
    private boolean wantToCancel;
    /**
     * The label from the layout, captured before any recording text replaces it, so close and
     * finishRecording can restore it.
     */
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
        // Returning true for every action keeps the rest of the gesture coming to this view; super
        // is not called, so Button's own click handling does not run.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                wantToCancel = false;
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recognizer != null) {
                    // The zone reaches one button height above and below the button: with a height
                    // of 100, y from -100 to 200 still counts as inside, while any x beyond either
                    // edge is outside.
                    boolean outside = event.getX() < 0 || event.getX() > getWidth()
                            || event.getY() < -getHeight() || event.getY() > getHeight() * 2;
                    // Only a change of state rewrites the label, not every move event.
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
                // A cancelled gesture drops the session without telling the listener.
                close();
                break;
        }
        return true;
    }

    private void startRecording() {
        // Destroys any earlier recognizer first, so only one exists at a time.
        close();
        recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        recognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
        startTime = System.currentTimeMillis();
        setText("松开 结束");
    }

    private void finishRecording() {
        if (recognizer == null) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        setText(idleText);
        // Cancel is checked before length, so a short cancelled press reports nothing.
        if (wantToCancel) {
            close();
        } else if (duration < MIN_RECORD_MS) {
            close();
            if (listener != null) {
                listener.error("录音时间太短");
            }
        } else {
            // the words arrive in onResults
            recognizer.stopListening();
        }
    }

    /** Drops a recognition in progress. */
    public void close() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        setText(idleText);
    }

    @Override
    public void onResults(Bundle results) {
        // close runs first, so the recognizer is destroyed and the label restored before the
        // network request starts.
        close();
        List<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (words == null || words.isEmpty()) {
            // An empty candidate list goes through this class's onError(int), giving the same
            // message as a failed recognition.
            onError(SpeechRecognizer.ERROR_NO_MATCH);
            return;
        }
        // Only the first candidate is sent.
        MyHttpRequest.TitleToReminder(words.get(0), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (listener != null) {
                    listener.error(getContext().getString(R.string.text_error_network));
                }
            }

            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onFinish(response);
                }
            }
        });
    }

    @Override
    public void onError(int error) {
        close();
        if (listener != null) {
            listener.error("语音识别失败，请检查录音权限");
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    public interface AudioFinishRecorderListener {
        /** @param reply the server's TitleToReminder reply (JSON) for the recognised words */
        void onFinish(String reply);

        void error(String message);
    }
}
