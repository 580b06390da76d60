package com.zalrador.remind.httpentity;

/**
 * Reply of Backup/GetRecordAndAttachment.ashx: one backup record with its data.
 */
public class BackupResult {
    private int result;
    private String description;
    private BackupRecord backupRecord;

    public int getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    public BackupRecord getBackupRecord() {
        return backupRecord;
    }
}
