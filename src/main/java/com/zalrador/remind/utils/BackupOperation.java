/*
 * Backs up reminders to a server in two stages: image files the server does not know yet are
 * uploaded first, then the reminders' JSON and all attachment ids are posted as one BackupRecord.
 * autoBackupAllReminders (when auto backup is on and authorized), backupAllReminders and
 * shareReminder all go through backupReminders, which calls uploadFiles and then
 * backupReminderData and reports through BackupRemindersCallBack. The isAutoBackup flag (1 for the
 * automatic path, 0 otherwise) decides whether progress and failure dialogs appear. shareReminder
 * instead opens a ShareWindow with the returned record id. An upload network error does not stop
 * the backup; the data is still posted.
 */
package com.zalrador.remind.utils;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;

import com.zalrador.remind.bean.Attachment;
import com.zalrador.remind.bean.Attachments;
import com.zalrador.remind.bean.BackupInsertResult;
import com.zalrador.remind.entity.AttachmentPath;
import com.zalrador.remind.httpentity.BackupRecord;
import com.zalrador.remind.table.ReminderEntity;
import com.zalrador.remind.views.BaseActivity;
import com.zalrador.remind.views.ConfirmDialog;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
数据库备份的入口为这三个方法之一：
autoBackupAllReminders
backupAllReminders
shareReminder
 */
public class BackupOperation {
    /**
     * Passed to onFailed when the backup request fails at the network level; a server rejection
     * passes the server's own result code instead.
     */
    private static final int BACKUP_REMINDERS_ERROR = -88;
    /**
     * uploadFiles reports a network error with this code, and backupReminders treats -88 from
     * uploadFiles as a partial failure that still posts the data, while any other upload code
     * stops the backup.
     */
    private static final int UPLOAD_FILE_ERROR = -88;

    /**
     * 自动备份全部记录，将对全部记录进行备份
     */
    public static void autoBackupAllReminders(final BaseActivity context) {
        // Nothing happens when auto backup is off, or when AppAuthUtils reports no authorization.
        if (SpUtil.getAutoBackUp()) {
            AppAuthUtils.getAppAuthStatus(context, "自动备份", true, new AppAuthUtils.CallbackForGetAppAuthStatus() {
                @Override
                public void onHasAuth() {
                    // Passing 1 suppresses the progress and failure dialogs, and success is
                    // toasted as an automatic backup.
                    backupAllReminders(context, 1);
                }

                @Override
                public void onNoAuth() {

                }
            });
        }
    }

    /**
     * 备份全部记录，将对全部记录进行备份
     */
    public static void backupAllReminders(final BaseActivity context, final int isAutoBackup) {
        List<ReminderEntity> reminderEntities = DBManager.getAllReminders();
        if (isAutoBackup == 0)
            context.showProgressDialog();

        backupReminders(context, reminderEntities, isAutoBackup, false, new BackupRemindersCallBack() {
            @Override
            public void onSuccess(int recordId, String message) {
                dismissProgressDialog();
                if (isAutoBackup == 1)
                    ToastUtils.showToast(context, "自动备份成功");
                else
                    ToastUtils.showToast(context, "备份成功");
            }

            @Override
            public void onFailed(int code, String message) {
                // Failures of an automatic backup are silent; only a manual backup shows the
                // dialog.
                dismissProgressDialog();
                if (isAutoBackup == 0)
                    showFailedDialog(context, "备份失败", message);
            }

            // The progress dialog is only shown for a manual backup, so only then is it dismissed.
            void dismissProgressDialog() {
                if (isAutoBackup == 0 && context != null) {
                    context.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 分享单条记录，将对记录及其图片进行备份
     */
    public static void shareReminder(final BaseActivity context, final ReminderEntity reminderEntity) {
        // Wraps the one reminder in a list so it takes the full-backup path, with isAutoBackup 0
        // and allowAnonymous true.
        final List<ReminderEntity> reminderEntities = new ArrayList<>();
        reminderEntities.add(reminderEntity);
        context.showProgressDialog();

        backupReminders(context, reminderEntities, 0, true, new BackupRemindersCallBack() {
            @Override
            public void onSuccess(int recordId, String message) {
                dismissProgressDialog();
                new ShareWindow(context, Integer.toString(recordId), reminderEntity).showPopupWindow();
            }

            @Override
            public void onFailed(int code, String message) {
                dismissProgressDialog();
                showFailedDialog(context, "分享失败", message);
            }

            void dismissProgressDialog() {
                if (context != null) {
                    context.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * The detail is shown in blue under the title and is parsed as HTML, so links in a server
     * message render and LinkMovementMethod makes them tappable.
     */
    static void showFailedDialog(final BaseActivity activity, String title, String detail) {
        String content = title + "<br><font color='#0000FF'>" + detail + "</font>";
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "", false, null);
        confirmDialog.tvContent.setText(Html.fromHtml(content));
        confirmDialog.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        confirmDialog.show();
    }

    /**
     * Image paths that already carry a server id go straight into the record as Attachment ids;
     * the rest are queued for upload. Results go to shareCallBack when it is given, otherwise only
     * a toast is shown; every caller in this class passes one.
     */
    static void backupReminders(final BaseActivity context, final List<ReminderEntity> reminderEntities, final int isAutoBackup, final boolean allowAnonymous, final BackupRemindersCallBack shareCallBack) {
        final BackupRecord record = new BackupRecord();
        record.setAttachments(new ArrayList<Attachment>());
        ArrayList<AttachmentPath> uploadAttachments = new ArrayList<>();

        for (int i = 0; i < reminderEntities.size(); i++) {
            List<AttachmentPath> attachmentPaths = reminderEntities.get(i).getImageAttachmentPaths();
            for (AttachmentPath path : attachmentPaths) {
                if (path.withServerID) {
                    Attachment attachment = new Attachment();
                    attachment.setId(Integer.toString(path.serverID));
                    record.getAttachments().add(attachment);
                } else {
                    uploadAttachments.add(path);
                }
            }
        }

        record.setMemberID(UserInfoSP.newInstance().getUserInfo().getMemberID());
        record.setCustomerAppID(SpUtil.getCustomerAppID());
        record.setDataKind(1);
        String title = "";
        // Joins titles from the last reminder to the first with commas and stops once the text
        // reaches 200 characters; titles a, b, c give "c,b,a". The length is checked after
        // appending, so the result can pass 200.
        for (int i = reminderEntities.size() - 1; i >= 0; i--) {
            title += reminderEntities.get(i).getTitle();
            if (i > 0)
                title += ",";
            if (title.length() >= 200)
                break;
        }
        record.setTitle(title);
        // Count is the whole list size even when the title was cut short.
        record.setCount(reminderEntities.size());
        record.setDeviceModel("Android");
        record.setIsAutoBackup(isAutoBackup);

        uploadFiles(context, uploadAttachments, new BackupReminderFilesCallBack() {
            // Adds the uploaded ids, which are null when nothing was uploaded or the upload
            // failed, then serializes the reminders and posts the record.
            void backupData(final BackupRemindersCallBack back) {
                if (attachments != null) {
                    record.getAttachments().addAll(attachments);
                }
                String data = ReminderEntity.toListJson(reminderEntities);
                record.setData(data);

                backupReminderData(record, allowAnonymous, back);
            }

            @Override
            public void onSuccess(String response) {
                backupData(new BackupRemindersCallBack() {
                    @Override
                    public void onSuccess(int recordId, String message) {
                        if (shareCallBack != null)
                            shareCallBack.onSuccess(recordId, message);
                        else
                            context.mToast(message);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (shareCallBack != null)
                            shareCallBack.onFailed(code, message);
                        else
                            context.mToast(message);
                    }
                });
            }

            @Override
            public void onFailed(int code, final String uploadFailedMsg) {
                // A network upload error still backs up the data with the ids already known; any
                // other code, such as a server rejection, ends without posting data.
                if (code == UPLOAD_FILE_ERROR) {
                    backupData(new BackupRemindersCallBack() {
                        @Override
                        public void onSuccess(int recordId, String message) {
                            if (shareCallBack != null)
                                shareCallBack.onSuccess(recordId, message);
                            // For a manual full backup the caller's success toast is followed by a
                            // dialog with the upload error; sharing (allowAnonymous true) and
                            // automatic backup show nothing extra. The toast branch runs only with
                            // no callback and isAutoBackup not 0.
                            if (shareCallBack == null || (isAutoBackup == 0 && !allowAnonymous)) {
                                if (isAutoBackup == 0)
                                    showFailedDialog(context, "备份成功，但仍存在以下问题，您可以尝试再次备份一次：", uploadFailedMsg);
                                else
                                    context.mToast(message);
                            }
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            if (shareCallBack != null)
                                shareCallBack.onFailed(code, message);
                            else
                                context.mToast(message);
                        }
                    });
                } else {
                    if (shareCallBack != null)
                        shareCallBack.onFailed(code, uploadFailedMsg);
                    else
                        context.mToast(uploadFailedMsg);
                }
            }
        });
    }

    /**
     * Files are sent under keys key_0, key_1 and so on in list order; an empty list succeeds at
     * once and leaves attachments null.
     */
    static void uploadFiles(Context context, final ArrayList<AttachmentPath> attachmentPathList, final BackupReminderFilesCallBack callBack) {
        List<String> keys = new ArrayList<>();
        final List<File> fileList = new ArrayList<>();
        for (int i = 0; i < attachmentPathList.size(); i++) {
            AttachmentPath path = attachmentPathList.get(i);
            keys.add("key_" + i);
            fileList.add(new File(path.fileName));
        }

        if (keys.size() > 0) {
            MyHttpRequest.Upload(keys, fileList, false, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    callBack.onFailed(UPLOAD_FILE_ERROR, "上传图片失败:" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response) {
                    Attachments attachments = new Gson().fromJson(response, Attachments.class);
                    // Result 0 means accepted; any other value becomes the failure code with a
                    // fixed not-logged-in message.
                    if (attachments.getResult() == 0) {
                        List<Attachment> attachmentList = attachments.getAttachments();
                        if (attachmentList.size() > 0) {
                            // Pairs each file with the returned attachment at the same index, so
                            // the response must list ids in send order with at least one per file.
                            for (int i = 0; i < fileList.size(); i++) {
                                attachmentPathList.get(i).acceptServerID(attachmentList.get(i).getId());
                            }

                            // Each affected reminder is saved once, updating only its image or
                            // photo field whose paths changed.
                            List<AttachmentPath.ReminderChanged> reminderEntityList = AttachmentPath.getDistinctReminders(attachmentPathList);

                            for (int i = 0; i < reminderEntityList.size(); i++) {
                                AttachmentPath.ReminderChanged changed = reminderEntityList.get(i);
                                ReminderEntity reminderEntity = changed.reminderEntity;
                                if (changed.headChanged)
                                    DBManager.updateImage(reminderEntity.getUuid(), reminderEntity.getImage());
                                if (changed.photoChanged)
                                    DBManager.updatePhoto(reminderEntity.getUuid(), reminderEntity.getPhotoes());
                            }
                        }

                        // Must be set before onSuccess because backupData reads it; it may be an
                        // empty list when the server returned none.
                        callBack.attachments = attachmentList;
                        callBack.onSuccess(null);
                    } else {
                        callBack.onFailed(attachments.getResult(), "由于未登录或未专业版的原因，数据备份失败");
                    }
                }
            });
        } else {
            callBack.onSuccess(null);
        }
    }

    /**
     * Result 0 yields the server's record id and a message matching the auto flag; otherwise the
     * server's result code and description go to onFailed.
     */
    static void backupReminderData(final BackupRecord record, boolean allowAnonymous, final BackupRemindersCallBack callBack) {
        MyHttpRequest.backup(new Gson().toJson(record), allowAnonymous, record.getIsAutoBackup(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                callBack.onFailed(BACKUP_REMINDERS_ERROR, "备份失败：" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(String response) {
                BackupInsertResult result = new Gson().fromJson(response, BackupInsertResult.class);
                if (result.getResult() == 0) {
                    if (record.getIsAutoBackup() == 1) {
                        callBack.onSuccess(result.getRecordID(), "自动备份成功");
                    } else {
                        callBack.onSuccess(result.getRecordID(), "备份成功");
                    }
                } else {
                    callBack.onFailed(result.getResult(), result.description);
                }
            }
        });
    }

    /**
     * attachments carries uploaded ids from uploadFiles to backupData and is only set after a
     * successful upload.
     */
    public abstract static class BackupReminderFilesCallBack {
        public List<Attachment> attachments;

        abstract void onSuccess(String response);

        abstract void onFailed(int code, String message);
    }

    public interface BackupRemindersCallBack {
        void onSuccess(int recordId, String message);

        void onFailed(int code, String message);
    }
}
