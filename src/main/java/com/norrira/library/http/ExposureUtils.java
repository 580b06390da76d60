/*
 * Two fire-and-forget HTTP helpers, each building its own NetClient with library retries turned
 * off. sendExpose issues a GET with a 3 second timeout and only logs whether it worked.
 * resolveRedirect issues a GET with redirect following suppressed. It then reports the response's
 * first Location header, or the original URL when there is none, through RedirectCallback on the
 * main looper.
 */
package com.norrira.library.http;

import android.os.Looper;

import com.norrira.library.util.AdLog;
import com.norrira.library.util.StringUtils;
import com.norrira.library.util.net.HttpResponseHandler;
import com.norrira.library.util.net.NetClient;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

public class ExposureUtils {

    public interface RedirectCallback {
        void onRedirect(String ads);
    }

    public static void sendExpose(String url) {

        NetClient client = new NetClient();
        client.setRetryPolicy(0, 0);
        client.setTimeout(3000);
        client.setRedirectsEnabled(true);
        // Asks for only the first byte of the body, so the request is made without downloading the
        // whole resource.
        client.addHeader("Range", "bytes=0-0");
        client.get(null, url, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                AdLog.log("Make expose for URL " + url + " SUCCESS");
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                AdLog.log("Make expose for URL " + url + " FAILED");
            }
        });
    }

    /**
     * Whenever a callback is given it receives a value: the original url is passed on when there
     * are no headers or no non-empty Location. Spaces in the location are percent-encoded, so "a
     * b" becomes "a%20b"; other characters are left as they are.
     */
    private static void notifyLocation(Header[] headers, String url, RedirectCallback callback) {
        if (callback == null) {
            return;
        }
        if (headers == null) {
            callback.onRedirect(url);
            return;
        }
        String location = null;
        for (Header header: headers) {
            if ("Location".equalsIgnoreCase(header.getName())) {
                location = header.getValue().replaceAll(" ", "%20");
                break;
            }
        }
        if (StringUtils.isEmpty(location)) {
            callback.onRedirect(url);
        } else {
            callback.onRedirect(location);
        }
    }

    public static void resolveRedirect(String url, RedirectCallback callback) {

        NetClient client = new NetClient();
        client.setRetryPolicy(0, 0);
        client.setTimeout(5000);
        client.setRedirectsEnabled(true);
        // This handler refuses every redirect even though setRedirectsEnabled(true) was called. A
        // 3xx response therefore reaches the handlers below with its headers, and notifyLocation
        // can read its Location.
        client.setRedirectHandler(new RedirectHandler() {
            @Override
            public URI getLocationURI(HttpResponse httpResponse, HttpContext httpContext) {
                return null;
            }
            @Override
            public boolean isRedirectRequested(HttpResponse httpResponse, HttpContext httpContext) {
                return false;
            }
        });
        client.get(null, url, new HttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                notifyLocation(headers, url, callback);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                // A failure still produces a result: a 3xx may be reported here, and without
                // headers the original url is passed on.
                notifyLocation(headers, url, callback);
            }

        });
    }

}
