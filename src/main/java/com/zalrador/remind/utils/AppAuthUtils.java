/*
 * Decides whether the user holds the paid authorization. It uses a cached flag and expiry time
 * from SpUtil and asks the server only when the cache says no. getAppAuthStatus(callback) checks
 * getHasAuth first. On a miss it calls getAppAuthStatusFromServer, which stores the response
 * through saveAppAuthStatus before reporting. The BaseActivity overloads wrap that result. When
 * there is no authorization, they toast a message and open login or the purchase screen, unless
 * ignoreNoAuth is set.
 */
package com.zalrador.remind.utils;

import android.content.Intent;

import com.zalrador.remind.activity.BuyNoticeActivity;
import com.zalrador.remind.activity.LoginActivity;
import com.zalrador.remind.views.BaseActivity;
import com.squareup.okhttp.Request;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAuthUtils {
    // 从服务器获取APP验证状态
    public static void getAppAuthStatusFromServer(final CallbackForGetAppAuthStatusFromServer callback) {
        MyHttpRequest.GetAppAuthStatus(new OkHttpClientManager.ResultCallback<String>() {
            // Network errors are only printed; the callback is not called, so a waiting caller
            // gets no answer.
            public void onError(Request request, Exception e) {
                e.printStackTrace();
            }

            public void onResponse(String resp) {
                try {
                    JSONObject result = new JSONObject(resp);
                    // The cache is written before the callback runs, so getHasAuth already
                    // reflects the server answer inside it.
                    boolean hasAuth = saveAppAuthStatus(result);
                    if (callback != null)
                        callback.onSuccess(result, hasAuth);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A not-logged-in reply is reported as success with a null JSONObject and false, so
            // onSuccess must accept a null result.
            @Override
            public void onNoLogin() {
                if (callback != null)
                    callback.onSuccess(null, false);
            }
        });
    }

    // 保存APP验证信息
    public static boolean saveAppAuthStatus(JSONObject result) {
        boolean hasAuth = false;

        try {
            // Only result 0 is read as a valid answer. A missing key makes get throw
            // JSONException, which is caught below and leaves false.
            int status = (int) result.get("result");
            if (status == 0) {
                JSONObject auth = (JSONObject) result.get("authStatus");
                if (auth != null) {
                    int hasAuthTmp = (int) auth.get("hasAuth");
                    String expiredTimeString = (String) auth.get("expiredTime");

                    SpUtil.setHasAuth(hasAuthTmp);
                    SpUtil.setExpiredTimeString(expiredTimeString);

                    // The return value is re-derived from the cache just stored; for example,
                    // hasAuth 1 with an expiredTime in the past yields false.
                    hasAuth = getHasAuth();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hasAuth;
    }

    // 重置APP验证状态为无验证、无过期时间
    public static void removeAppAuthStatus() {
        // Clearing the cache makes the next getAppAuthStatus call go to the server.
        SpUtil.setHasAuth(0);
        SpUtil.setExpiredTime(null);
    }

    // 是否有APP验证
    public static boolean getHasAuth() {
        boolean hasAuth = false;
        int hasAuthTmp = SpUtil.getHasAuth();
        // Both conditions are needed: flag 1 and a stored expiry strictly after now. Flag 1 with
        // no stored expiry gives false.
        if (hasAuthTmp == 1) {
            Date expiredTime = SpUtil.getExpiredTime();
            if (expiredTime != null && expiredTime.after(new Date()))
                hasAuth = true;
        }

        return hasAuth;
    }

    // 使用APP验证状态
    // 强制执行无权限动作（如果无权限则跳转登录或跳转权限购买页）
    // 适用于由用户发起功能使用请求，根据情况跳转到权限购买页
    public static void getAppAuthStatus(final BaseActivity context, final String featureName, final CallbackForGetAppAuthStatus callback) {
        getAppAuthStatus(context, featureName, false, callback);
    }

    // 使用APP验证状态
    // 由ignoreNoAuth = true强制不执行无权限动作（如果无权限则不进行任何动作）
    // 适用于程序启动自动检查权限状态，此时不需要执行无权限动作
    public static void getAppAuthStatus(final BaseActivity context, final String featureName, final boolean ignoreNoAuth, final CallbackForGetAppAuthStatus callback) {
        getAppAuthStatus(new CallbackForGetAppAuthStatus() {
            @Override
            public void onHasAuth() {
                if (callback != null)
                    callback.onHasAuth();
            }

            @Override
            public void onNoAuth() {
                // With a null callback, nothing happens on no authorization: no toast, no
                // redirect.
                if (callback != null) {
                    boolean isLogin = SpUtil.getIsLogin();

                    String msg;
                    // Example: with ignoreNoAuth false and no login, the message ends with the
                    // login hint and LoginActivity opens with login_return set to BuyPro; when
                    // logged in, BuyNoticeActivity opens instead.
                    if (!ignoreNoAuth) {
                        msg = featureName + "是专业版功能";
                        if (!isLogin) {
                            msg += ",请登录后进行升级";

                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("login_return", "BuyPro");
                            // Request code 0, so the login result comes back to the calling
                            // activity's onActivityResult.
                            context.startActivityForResult(intent, 0);
                        } else {
                            msg += ",请先升级";

                            // 显示升级提示
                            BuyNoticeActivity.showActivity(context);
                        }
                    } else {
                        if (isLogin) {
                            msg = "您未购买专业版，无法进行" + featureName;
                        } else {
                            msg = "您未登录，无法进行" + featureName;
                        }
                    }

                    // The toast is shown before callback.onNoAuth runs, in both the ignoreNoAuth
                    // and forcing modes.
                    context.mToast(msg);

                    callback.onNoAuth();
                }
            }
        });
    }

    // 使用APP验证状态
    public static void getAppAuthStatus(final CallbackForGetAppAuthStatus callback) {
        // Only a cached false triggers a network round trip. A cached true answers at once on the
        // calling thread.
        boolean hasAuth = getHasAuth();
        if (!hasAuth) {
            getAppAuthStatusFromServer(new CallbackForGetAppAuthStatusFromServer() {
                @Override
                public void onSuccess(JSONObject result, boolean hasAuth) {
                    if (hasAuth)
                        callback.onHasAuth();
                    else
                        callback.onNoAuth();
                }
            });
        } else {
            callback.onHasAuth();
        }
    }

    /**
     * Abstract classes serve as single-use callback types for the server check and the combined
     * check.
     */
    public static abstract class CallbackForGetAppAuthStatusFromServer {
        abstract public void onSuccess(JSONObject result, boolean hasAuth);
    }

    public static abstract class CallbackForGetAppAuthStatus {
        abstract public void onHasAuth();

        abstract public void onNoAuth();
    }
}
