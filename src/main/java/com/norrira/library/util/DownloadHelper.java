package com.norrira.library.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands a download to the system DownloadManager, which saves it under Downloads and shows its
 * progress in a notification titled with the ad's title.
 */
public class DownloadHelper {

    public static void download(Context context, String url, String title) {
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        if (StringUtils.isEmpty(fileName))
            fileName = DateUtils.currentTimeString();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(StringUtils.isEmpty(title) ? fileName : title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        AdLog.info("Download of " + url + " queued");
    }
}
