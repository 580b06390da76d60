package com.zalrador.remind.utils;

import com.squareup.okhttp.Request;
import com.zalrador.remind.bean.Constant;
import com.zalrador.remind.bean.notice.RemindCategoryListEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the common-reminder feed (Remind.ashx) and caches it in SpUtil, where
 * RemindCategoryListEntity reads it back.
 */
public class CommonReminderUtils {
    static final String URL = "http://api.reminder-service.example/json/Remind.ashx";

    public enum DownloadResult {
        /** A feed with categories arrived and was cached. */
        Success,
        /** The server answered without new categories; the cache is kept. */
        NoUpdate,
        /** Network or parse failure; the cache is kept. */
        Failed
    }

    public interface DownloadCallBack {
        void onResult(DownloadResult result, String msg, RemindCategoryListEntity remindCategoryListEntity);
    }

    /**
     * Sends the cached feed's version (or "0") and the language. The callback gets the parsed
     * feed on Success, the cached one otherwise.
     */
    public static void downloadCommonReminders(final DownloadCallBack callBack) {
        final RemindCategoryListEntity cached = SpUtil.getRemindCategoryListEntity();
        Map<String, String> data = new HashMap<>();
        data.put("version", cached.getVersion() == null ? "0" : cached.getVersion());
        data.put("language", Constant.ZH_NOTICE);
        OkHttpClientManager.postAsyn(URL, data, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                callBack.onResult(DownloadResult.Failed, "网络错误，请稍后再试", cached);
            }

            @Override
            public void onResponse(String response) {
                RemindCategoryListEntity entity;
                try {
                    entity = RemindCategoryListEntity.parseJson(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onResult(DownloadResult.Failed, "数据错误，请稍后再试", cached);
                    return;
                }
                if (entity != null && entity.getResult() == 0 && entity.getCategories() != null
                        && entity.getCategories().size() > 0) {
                    SpUtil.setRemindCategoryListEntity(response);
                    callBack.onResult(DownloadResult.Success, "更新成功", entity);
                } else {
                    callBack.onResult(DownloadResult.NoUpdate, "已是最新数据", cached);
                }
            }
        });
    }
}
