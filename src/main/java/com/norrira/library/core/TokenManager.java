/*
 * Keeps one activation token for the process. getToken loads it lazily from the bytes in the
 * DataStore. requestToken posts a DamDevice to the device-info endpoint, parses the answer as a
 * NorriraToken and replaces both the in-memory and the saved copy. Reads and writes of the shared
 * field go through the class lock.
 */
package com.norrira.library.core;

import android.content.Context;

import com.norrira.library.http.ApiUrls;
import com.norrira.library.http.HttpManager;
import com.norrira.library.models.rest.NorriraModels;
import com.norrira.library.models.store.Token;
import com.norrira.library.util.AdLog;
import com.norrira.proto.runtime.ProtoParseException;

/**
 * Activation: sends the device description to the device-info endpoint and keeps the token it
 * answers with, in memory and in the DataStore.
 */
public class TokenManager {

    public interface ActivationCallback {
        void onResult(boolean success);
    }

    /**
     * Guarded by the TokenManager class lock, which getToken and the response handler both take.
     */
    private static Token token;

    /**
     * The saved token, or null before the first activation.
     */
    public static synchronized Token getToken() {
        if (token == null) {
            byte[] saved = DataStore.getInstance().getTokenBytes();
            if (saved != null) {
                try {
                    // On a parse failure the field stays null, so the next call tries the saved
                    // bytes again.
                    token = new Token(NorriraModels.NorriraToken.parseFrom(saved));
                } catch (ProtoParseException e) {
                    AdLog.warn("Saved token is unreadable: " + e);
                }
            }
        }
        return token;
    }

    /**
     * Without force, a saved token answers at once. The callback runs on the main thread.
     */
    public static void requestToken(Context context, boolean force, final ActivationCallback callback) {
        if (!force && getToken() != null) {
            // On this path the callback runs before requestToken returns, on the caller's thread.
            callback.onResult(true);
            return;
        }
        byte[] device = DeviceManager.buildDamDevice(context).toByteArray();
        HttpManager.getInstance().postRequest(ApiUrls.getDeviceInfoUrl(), device, new HttpManager.ResponseCallback() {
            @Override
            public void onComplete(HttpManager.HttpCall response) {
                // An empty or failed answer reports false and leaves any earlier token in place.
                if (response.error != null || !response.success || response.responseBody == null
                        || response.responseBody.length == 0) {
                    callback.onResult(false);
                    return;
                }
                try {
                    NorriraModels.NorriraToken answer = NorriraModels.NorriraToken.parseFrom(response.responseBody);
                    synchronized (TokenManager.class) {
                        token = new Token(answer);
                        // The raw response bytes are saved, so getToken later decodes exactly what
                        // was parsed here.
                        DataStore.getInstance().putTokenBytes(response.responseBody);
                    }
                    callback.onResult(true);
                } catch (ProtoParseException e) {
                    AdLog.warn("Activation answer is unreadable: " + e);
                    callback.onResult(false);
                }
            }
        });
    }
}
