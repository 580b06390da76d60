/*
 * Fetches a URL with a GET through the NetClient owned by this Downloader and hands the body to a
 * callback as a byte array. A zero-length body and any failure both arrive as null, so callers
 * need only a null check to tell usable data from nothing.
 */
package com.norrira.library.http;

import com.norrira.library.util.net.ByteResponseHandler;
import com.norrira.library.util.net.NetClient;

import org.apache.http.Header;

public class Downloader {

    private NetClient client;

    public Downloader() {
        client = new NetClient();
    }

    public interface DownloadCallback {
        void onDownloaded(byte[] result);
    }

    public void download(String url, final DownloadCallback callback) {
        client.get(url, new ByteResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Normalizes an empty body to null so it reaches the callback looking the same as
                // a failure.
                if (response != null && response.length == 0) {
                    response = null;
                }
                if (callback != null) {
                    callback.onDownloaded(response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (callback != null) {
                    callback.onDownloaded(null);
                }
            }
        });
    }

}
