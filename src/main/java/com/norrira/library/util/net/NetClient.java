/*
 * Headers are merged and a POST entity is serialized on the caller's thread, then submit hands a
 * runnable to one pool shared by all instances. On the pool thread, submit's loop calls perform,
 * which opens one HttpURLConnection per hop, reads status, headers and body, asks redirectTarget
 * for the next URL on a 3xx, and delivers the result to the handler. Retry, timeout and redirect
 * settings are plain fields read when the work runs, not when it is queued.
 */
package com.norrira.library.util.net;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Asynchronous HTTP client: each request runs on a pool thread and reports to its
 * HttpResponseHandler. Redirects are followed by hand so that a RedirectHandler can refuse them; a
 * refused or disabled redirect is reported as a failure carrying the 3xx headers (Location among
 * them). A transport error is retried retries times, waiting retryDelayMs in between.
 */
public class NetClient {

    /**
     * The hop counter runs from 0 while below this, so ten redirects are followed and an eleventh
     * 3xx is delivered as a failure.
     */
    private static final int MAX_REDIRECTS = 10;

    /**
     * Static, so every NetClient shares it; a cached pool reuses idle threads and creates new ones
     * without bound, and daemon threads do not hold the VM open.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "norrira-net");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Map<String, String> commonHeaders = new LinkedHashMap<>();
    /**
     * Extra attempts after a failed one for transport errors; 0 means a single attempt.
     */
    private int retries = 0;
    private int retryDelayMs = 0;
    private int timeoutMs = 10000;
    private boolean redirectsEnabled = true;
    private RedirectHandler redirectHandler;

    /**
     * Example: retries 2 and retryDelayMs 500 give up to three attempts with two half-second
     * waits; HTTP error statuses are delivered, not retried.
     */
    public void setRetryPolicy(int retries, int retryDelayMs) {
        this.retries = retries;
        this.retryDelayMs = retryDelayMs;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setRedirectsEnabled(boolean enabled) {
        this.redirectsEnabled = enabled;
    }

    /**
     * Synchronized with the snapshot in submit, so a header added while requests are queued
     * affects only later requests.
     */
    public synchronized void addHeader(String name, String value) {
        commonHeaders.put(name, value);
    }

    public void setRedirectHandler(RedirectHandler redirectHandler) {
        this.redirectHandler = redirectHandler;
    }

    public void get(String url, HttpResponseHandler handler) {
        get(null, url, null, null, handler);
    }

    public void get(Context context, String url, HttpResponseHandler handler) {
        get(context, url, null, null, handler);
    }

    /**
     * params, when given, are appended to the URL as a query.
     */
    public void get(Context context, String url, Header[] headers, Map<String, String> params,
                    HttpResponseHandler handler) {
        submit("GET", withQuery(url, params), headers, null, null, handler);
    }

    public void post(Context context, String url, Header[] headers, HttpEntity entity,
                     String contentType, HttpResponseHandler handler) {
        // Without an entity the POST still sends an empty body, since a non-null body turns on
        // output in perform.
        byte[] body = new byte[0];
        if (entity != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // Serialization runs on the calling thread; a failure here is delivered through
                // the handler and no request is made.
                entity.writeTo(out);
            } catch (IOException e) {
                handler.deliver(false, 0, null, null, e);
                return;
            }
            body = out.toByteArray();
        }
        submit("POST", url, headers, body, contentType, handler);
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty() || url == null)
            return url;
        StringBuilder query = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform.
            throw new AssertionError(e);
        }
        return query.substring(0, query.length() - 1);
    }

    private void submit(final String method, final String url, final Header[] headers,
                        final byte[] body, final String contentType, final HttpResponseHandler handler) {
        final Map<String, String> allHeaders;
        synchronized (this) {
            // Copied under the lock so the pool thread works on its own map; per-request headers
            // then replace common ones of the same name, compared case-sensitively, and
            // contentType replaces any Content-Type.
            allHeaders = new LinkedHashMap<>(commonHeaders);
        }
        if (headers != null) {
            for (Header header : headers)
                allHeaders.put(header.getName(), header.getValue());
        }
        if (contentType != null)
            allHeaders.put("Content-Type", contentType);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; ; attempt++) {
                    try {
                        perform(method, url, allHeaders, body, handler);
                        return;
                    } catch (IOException e) {
                        // A malformed URL fails the same way on every attempt, so it is reported
                        // at once; otherwise retries plus one attempts run in all.
                        if (e instanceof MalformedURLException || attempt >= retries) {
                            handler.deliver(false, 0, null, null, e);
                            return;
                        }
                        try {
                            Thread.sleep(retryDelayMs);
                        } catch (InterruptedException interrupted) {
                            // An interrupted wait ends the request and reports the
                            // InterruptedException as a transport failure with status 0.
                            handler.deliver(false, 0, null, null, interrupted);
                            return;
                        }
                    }
                }
            }
        });
    }

    private void perform(String method, String url, Map<String, String> headers, byte[] body,
                         HttpResponseHandler handler) throws IOException {
        URL target = new URL(url);
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            try {
                // Automatic redirects are off so that every 3xx comes back here and the redirect
                // rules below apply.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                connection.setRequestMethod(method);
                for (Map.Entry<String, String> header : headers.entrySet())
                    connection.setRequestProperty(header.getKey(), header.getValue());
                if (body != null) {
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int status = connection.getResponseCode();
                Header[] responseHeaders = readHeaders(connection);
                byte[] responseBody = readBody(connection, status);

                // A 3xx that is not followed, because redirects are disabled, the hop limit is
                // reached or redirectTarget returns null, falls through and is delivered as a
                // failure with its headers and body.
                if (status >= 300 && status < 400 && redirectsEnabled && redirects < MAX_REDIRECTS) {
                    URL next = redirectTarget(target, status, responseHeaders);
                    if (next != null) {
                        target = next;
                        // A redirected POST continues as a GET, as browsers do for 301-303;
                        // 307 and 308 keep the method and body.
                        if (status != 307 && status != 308) {
                            // Reassigning the parameters changes method and body for the later
                            // hops of this attempt only; a retry after a transport error starts
                            // again with the values captured in submit.
                            method = "GET";
                            body = null;
                        }
                        continue;
                    }
                }
                if (status >= 200 && status < 300) {
                    handler.deliver(true, status, responseHeaders, responseBody, null);
                } else {
                    handler.deliver(false, status, responseHeaders, responseBody,
                            new HttpResponseException(status, connection.getResponseMessage()));
                }
                return;
            } finally {
                // The finally block also runs on continue, so each hop's connection is released
                // before the next one opens.
                connection.disconnect();
            }
        }
    }

    /**
     * The URL to follow, or null when the RedirectHandler refuses or no Location is given.
     */
    private URL redirectTarget(URL current, int status, Header[] headers) throws IOException {
        // If several Location headers are present the last one wins.
        String location = null;
        for (Header header : headers) {
            if ("Location".equalsIgnoreCase(header.getName()))
                location = header.getValue();
        }
        if (redirectHandler != null) {
            // The handler sees only the status and response headers; the reason phrase is null and
            // the context is new and empty on every call.
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, null);
            for (Header header : headers)
                response.addHeader(header);
            BasicHttpContext context = new BasicHttpContext();
            if (!redirectHandler.isRedirectRequested(response, context))
                return null;
            try {
                URI uri = redirectHandler.getLocationURI(response, context);
                return uri == null ? null : uri.toURL();
            } catch (org.apache.http.ProtocolException e) {
                // Wrapped so it reaches submit's retry loop, where it is retried like a transport
                // error.
                throw new IOException(e);
            }
        }
        return location == null ? null : new URL(current, location.replace(" ", "%20"));
    }

    private static Header[] readHeaders(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            // The status line is listed under a null name.
            if (field.getKey() == null)
                continue;
            for (String value : field.getValue())
                headers.add(new BasicHeader(field.getKey(), value));
        }
        return headers.toArray(new Header[0]);
    }

    private static byte[] readBody(HttpURLConnection connection, int status) throws IOException {
        // From 400 up getInputStream throws, so the error stream is read; it is null when there is
        // no body, which gives an empty array.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null)
            return out.toByteArray();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
