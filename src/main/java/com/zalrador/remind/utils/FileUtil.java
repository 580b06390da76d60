package com.zalrador.remind.utils;

import android.text.TextUtils;

import com.zalrador.remind.RemindApplication;

import java.io.File;
import java.io.IOException;

/**
 * File names and places of reminder images. A stored image name is an absolute path (a local
 * file), or "ServerID_<id>.<ext>" for a backed-up attachment: that one is read from the restore
 * folder when it was downloaded there, otherwise from the server.
 */
public class FileUtil {

    private static final String DOWNLOAD_URL = "http://api.reminder-service.example/json/Backup/Download.ashx?attachmentID=";

    private static File restoreDir;

    /**
     * Where a stored image name is found.
     */
    public static class RemindImagePath {
        public enum Type {
            /** A file on this device. */
            Local,
            /** A backed-up attachment already downloaded to the restore folder. */
            Restore,
            /** A backed-up attachment to load from the server. */
            Server
        }

        public Type type;
        public String path;
    }

    /** Creates the restore folder under the app's files folder. */
    public static void init() {
        createFilePath(getRestoreDir(), true);
    }

    private static File getRestoreDir() {
        if (restoreDir == null) {
            restoreDir = new File(RemindApplication.getInstance().getFilesDir(), "restore");
        }
        return restoreDir;
    }

    /** A new image file name from the current time, e.g. "IMG_1700000000000.jpg". */
    public static String getPicName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /** The text after the last "." of the name, or "" when there is none. */
    public static String getExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        return dot > slash ? fileName.substring(dot + 1) : "";
    }

    public static RemindImagePath getFileRemindImagePath(String image) {
        RemindImagePath result = new RemindImagePath();
        int start = image != null ? image.indexOf("ServerID_") : -1;
        if (start >= 0 && !image.contains("/")) {
            File restored = new File(getRestoreDir(), image);
            if (restored.exists()) {
                result.type = RemindImagePath.Type.Restore;
                result.path = restored.getAbsolutePath();
            } else {
                String id = image.substring(start + "ServerID_".length());
                int dot = id.indexOf('.');
                if (dot >= 0) {
                    id = id.substring(0, dot);
                }
                result.type = RemindImagePath.Type.Server;
                result.path = DOWNLOAD_URL + id;
            }
        } else {
            result.type = RemindImagePath.Type.Local;
            result.path = image;
        }
        return result;
    }

    /**
     * Makes the folders of a path: the path itself when isDirectory, otherwise its parent folder
     * and the empty file.
     */
    public static void createFilePath(File file, boolean isDirectory) {
        if (isDirectory) {
            file.mkdirs();
            return;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
