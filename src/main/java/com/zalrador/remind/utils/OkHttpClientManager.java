/*
 * Requests of all three kinds go through serverUrl and then deliver, which enqueues them on one
 * lazily created okhttp client. The okhttp callback runs off the main thread. A network error, a
 * non-2xx status or a Gson parse failure all end in onError. Otherwise the body becomes a String
 * or a parsed object, depending on the type the callback captured at construction. Both outcomes
 * are posted through a main-looper Handler. A null callback still sends the request, but its
 * result is dropped.
 */
package com.zalrador.remind.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The app's single HTTP client (okhttp 2): asynchronous form posts, multipart uploads and GETs,
 * with the answer handed to a {@link ResultCallback} on the main thread.
 * <p>
 * The system property "remind.server" (for example http://127.0.0.1:8080) points every request at
 * another server: the scheme, host and port of each URL are replaced by it, path and query are
 * kept. Without the property the URL is used as given.
 */
public class OkHttpClientManager {
    public static final String SERVER_PROPERTY = "remind.server";

    /**
     * Created on first use by getInstance and shared by every static request method, so the
     * timeouts and connection pool are common to all calls.
     */
    private static OkHttpClientManager instance;

    private final OkHttpClient client;
    private final Handler deliveryHandler;
    private final Gson gson = new Gson();

    private OkHttpClientManager() {
        client = new OkHttpClient();
        // Because there is one client, these limits (15 s to connect, 30 s between reads) apply to
        // every request the app makes.
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        // This Handler is where results cross from okhttp's worker thread to the UI thread.
        deliveryHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that two threads calling at once on first use cannot build two clients.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    /**
     * 表单POST
     */
    public static <T> void postAsyn(String url, Map<String, String> params, ResultCallback<T> callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field rather than skipped, so the key still
                // reaches the server.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        getInstance().deliver(new Request.Builder().url(serverUrl(url)).post(builder.build()).build(), callback);
    }

    /**
     * 文件上传（multipart），fileKeys[i] 是 files[i] 的表单名
     */
    public static <T> void postAsyn(String url, String[] fileKeys, File[] files, Map<String, String> params, ResultCallback<T> callback) {
        // FORM makes the body multipart/form-data; text params are added before files, so they
        // come first in the body.
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each text part carries a hand-built Content-Disposition header, and a null media
                // type leaves the part without a Content-Type header.
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
                        RequestBody.create(null, entry.getValue() == null ? "" : entry.getValue()));
            }
        }
        if (files != null) {
            // The loop runs over files, so fileKeys needs at least files.length entries or the
            // index throws.
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                // The MIME type is guessed from the file name, so "photo.jpg" gives image/jpeg; a
                // name with no known extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(fileName);
                if (type == null) type = "application/octet-stream";
                builder.addFormDataPart(fileKeys[i], fileName, RequestBody.create(MediaType.parse(type), file));
            }
        }
        getInstance().deliver(new Request.Builder().url(serverUrl(url)).post(builder.build()).build(), callback);
    }

    public static <T> void getAsyn(String url, ResultCallback<T> callback) {
        // No method is set, so Request.Builder sends a GET.
        getInstance().deliver(new Request.Builder().url(serverUrl(url)).build(), callback);
    }

    /**
     * Replaces scheme, host and port with the "remind.server" setting when it is set.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        int pathStart = schemeEnd < 0 ? -1 : url.indexOf('/', schemeEnd + 3);
        // When there is no "://" or no '/' after the host, rest is "/", so the request goes to the
        // server root and anything after the host is not kept.
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        // A trailing slash on the setting is removed so the join with rest has exactly one slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }

    private <T> void deliver(final Request request, final ResultCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailed(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is closed to free the connection, and the status becomes an
                    // IOException that the catch below routes to onError.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    String body = response.body().string();
                    // String, Object or no callback get the raw text; any other captured type goes
                    // through Gson, and a malformed body lands in the catch.
                    if (callback == null || callback.type == String.class || callback.type == Object.class) {
                        sendSuccess(body, callback);
                    } else {
                        Object o = gson.fromJson(body, callback.type);
                        sendSuccess(o, callback);
                    }
                } catch (Exception e) {
                    // The request reported is the one okhttp attached to the response.
                    sendFailed(response.request(), e, callback);
                }
            }
        });
    }

    /**
     * The raw ResultCallback type lets both typed and untyped callers share this path; the null
     * check runs on the main thread inside run.
     */
    private void sendFailed(final Request request, final Exception e, final ResultCallback callback) {
        deliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    /**
     * Unchecked because the object reaches onResponse(T) through a raw type; it matches T only
     * because deliver parsed it into the callback's own captured type.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object object, final ResultCallback callback) {
        deliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(object);
                }
            }
        });
    }

    /**
     * Receives one answer on the main thread. The type argument decides the form of onResponse:
     * String gets the body as it is, any other class gets it parsed with Gson.
     */
    public static abstract class ResultCallback<T> {
        final Type type;

        public ResultCallback() {
            // An anonymous subclass such as new ResultCallback<Foo>() { } has a parameterized
            // superclass whose first argument is Foo. A subclass without a type argument falls
            // back to String.
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            } else {
                type = String.class;
            }
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

        /**
         * Called instead of a request when the user is not logged in.
         */
        public void onNoLogin() {
        }
    }
}
