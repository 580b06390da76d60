package com.norrira.library.util.net;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Receives the result of a NetClient request: onSuccess for a 2xx answer, onFailure for any other
 * status (with its headers and body) or a transport error (status 0). Results arrive on the given
 * looper, by default the looper of the constructing thread; without one, on the request thread.
 */
public abstract class HttpResponseHandler {

    private final Handler handler;

    public HttpResponseHandler() {
        this(Looper.myLooper());
    }

    public HttpResponseHandler(Looper looper) {
        handler = looper == null ? null : new Handler(looper);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] response);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable);

    void deliver(final boolean success, final int statusCode, final Header[] headers,
                 final byte[] body, final Throwable throwable) {
        Runnable result = new Runnable() {
            @Override
            public void run() {
                if (success)
                    onSuccess(statusCode, headers, body);
                else
                    onFailure(statusCode, headers, body, throwable);
            }
        };
        if (handler == null)
            result.run();
        else
            handler.post(result);
    }
}
