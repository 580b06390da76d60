/*
 * Singleton gateway for protobuf HTTP calls, plus a serial worker for arbitrary tasks. The
 * constructor starts a TaskQueue and a HandlerThread whose looper is taken up by one endless loop
 * that pulls tasks from that queue. Runnables given to execute therefore run one at a time on that
 * thread. Requests share one NetClient with a 5 second timeout and no library retries. Each
 * request is wrapped in an HttpCall that records its outcome and keeps its own retry count and
 * backoff delay, and results are delivered on the main looper.
 */
package com.norrira.library.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.norrira.library.util.AdLog;
import com.norrira.library.util.StringUtils;
import com.norrira.library.util.TaskQueue;
import com.norrira.library.util.net.HttpResponseHandler;
import com.norrira.library.util.net.NetClient;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public class HttpManager {

    private static HttpManager instance;
    private NetClient client;
    private Lock lock;
    private HandlerThread handlerThread;
    private Handler handler;
    private TaskQueue taskQueue;

    private HttpManager() {
        client = new NetClient();
        lock = new ReentrantLock();
        taskQueue = new TaskQueue();
        taskQueue.start();
        handlerThread = new HandlerThread("q_http");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // Runs queued tasks one after another on the handler thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    taskQueue.take().run();
                }
            }
        });
        client.setRetryPolicy(0, 0);
        client.setTimeout(5000);
    }

    public static HttpManager getInstance() {
        // Created on first use, and that first call starts two threads in the constructor.
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public static void setCommonHeader(String name, String value) {
        AdLog.log("Set common http heder [" + name + ":" + value + "]");
        // The header is added to the shared client, so it is sent with every later request this
        // manager makes.
        getInstance().client.addHeader(name, value);
    }

    /**
     * Holds a request (method, url, body) and, once it completes, its outcome in success, error,
     * statusCode and responseBody. The same object is passed to ResponseCallback and can be sent
     * again through retry.
     */
    public static class HttpCall {

        public String method;
        public String url;
        public boolean success;
        public Throwable error;
        public byte[] responseBody;
        public byte[] body;
        public int statusCode;

        ResponseCallback callback;
        NetClient client;

        int retryCount;
        int retryDelay;

        public HttpCall() {
            success = false;
            error = null;
            responseBody = null;
            body = null;
            statusCode = 0;
            retryCount = 0;
            // The delay starts at 1, doubles on each retry and is capped at 30: after three
            // retries it is 8. No unit is fixed here; getRetryDelay only reports the value.
            retryDelay = 1;
        }

        void execute(NetClient client) {
            // The client is kept so retry can send through the same one; until execute has run
            // once, retry returns false.
            this.client = client;

            Header header[] = new BasicHeader[3];
            header[0] = new BasicHeader("Content-Type", "application/x-protobuf");
            header[1] = new BasicHeader("Accept", "application/x-protobuf");
            header[2] = new BasicHeader("Connection", "close");

            HttpResponseHandler responseHandler = new HttpResponseHandler(Looper.getMainLooper()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    AdLog.log("Requesting[DONE " + statusCode + "][" + method + "][" + url + "]");
                    success = true;
                    error = null;
                    HttpCall.this.statusCode = statusCode;
                    // A 204 reply is reported as an empty array, whatever body the library gave,
                    // so callers can tell a successful empty reply from a missing one.
                    responseBody = (statusCode == HttpStatus.SC_NO_CONTENT) ? new byte[0] : response;
                    if (callback != null) {
                        callback.onComplete(HttpCall.this);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                    AdLog.log("Requesting[FAILED.][" + method + "][" + url + "]\n" + throwable.toString());
                    success = false;
                    error = throwable;
                    HttpCall.this.statusCode = statusCode;
                    responseBody = response;
                    if (callback != null) {
                        callback.onComplete(HttpCall.this);
                    }
                }
            };

            // Only "GET" and "POST" are sent, both with protobuf Content-Type and Accept headers
            // and Connection: close. Any other method is still logged as requesting, but nothing
            // is sent and the callback is never called.
            if (StringUtils.isEqual(method, "GET")) {
                client.get(null, url, header, null, responseHandler);
            }
            if (StringUtils.isEqual(method, "POST")) {
                ByteArrayEntity entity = new ByteArrayEntity(body);
                client.post(null, url, header, entity, "application/x-protobuf", responseHandler);
            }

            AdLog.log("Requesting[ING.][" + method + "][" + url + "]");
        }

        /**
         * Permits three retries: retryCount 0, 1 and 2 give true, 3 gives false. retry itself does
         * not check this, so callers must ask canRetry first.
         */
        public boolean canRetry() {
            return retryCount < 3;
        }

        public int getRetryDelay() {
            return retryDelay;
        }

        /**
         * The counters are bumped before the client check, so even a retry that returns false uses
         * up an attempt. The call is re-sent at once; waiting getRetryDelay is up to the caller,
         * and the next completion overwrites the outcome fields.
         */
        public boolean retry() {
            retryCount++;
            retryDelay = Math.min(retryDelay * 2, 30);
            if (client == null) {
                return false;
            }
            execute(client);
            return true;
        }
    }

    public interface ResponseCallback {
        void onComplete(HttpCall response);
    }

    private void request(String method, String url, byte[] body, ResponseCallback callback) {
        HttpCall call = new HttpCall();
        call.method = method;
        call.url = url;
        call.body = body;
        call.callback = callback;
        call.execute(client);
    }

    /**
     * Sizes of zero or less are ignored and the previous limit stays.
     */
    public void setPoolSize(int size) {
        if (size > 0) {
            taskQueue.setMaxSize(size);
        }
    }

    public void execute(Runnable runnable) {
        taskQueue.add(runnable);
    }

    public void postRequest(String url, byte[] body, ResponseCallback callback) {
        request("POST", url, body, callback);
    }

    /**
     * Only pending tasks are dropped; the worker loop and its thread keep running, and HTTP
     * requests already sent are not touched.
     */
    public void stop() {
        taskQueue.clear();
    }

}
